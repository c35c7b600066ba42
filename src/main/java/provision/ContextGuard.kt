/*
 * Static checkNotNull for Java callers, returning whatever guards.ContextGuard.requireNonNull
 * returns.
 */
package provision

object ContextGuard {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = guards.ContextGuard.requireNonNull(value)
}
