package co.garrebex.mladkit_core;

public final class R {

    private R() {}
}
