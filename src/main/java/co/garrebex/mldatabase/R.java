package co.garrebex.mldatabase;

public final class R {

    private R() {}
}
