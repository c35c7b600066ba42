package app.store.latest

object StoreItemComposables {
    @JvmField
    val spacerItem: a1.a_2 = a1.a_2(-2132092201, SpacerItemLambda(), false)
}
