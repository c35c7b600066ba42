package guards

object ContextGuard {
    /** Fails at once when a provided dependency is missing. */
    @JvmStatic
    fun <T> requireNonNull(value: T?): T = checkNotNull(value) { "Cannot return null from a non-@Nullable @Provides method" }
}
