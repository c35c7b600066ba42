package feedback2

/**
 * A single shared instance serves every caller that needs a do-nothing callback.
 */
internal val NoOpLambda: Function0<Unit> = object : Function0<Unit> {
    override fun invoke() {
        // No-op implementation for passing into composables that require a lambda
    }
}
