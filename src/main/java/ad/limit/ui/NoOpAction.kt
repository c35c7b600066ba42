/*
 * Callback whose invoke does nothing, for places that require a Function0.
 */
package ad.limit.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
