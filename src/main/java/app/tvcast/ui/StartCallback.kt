/*
 * Wraps a lambda as a Function0, forwarding each invoke to it.
 */
package app.tvcast.ui

class StartCallback(private val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() = onClick()

}
