/*
 * A second singleton no-argument callback; invoking it has no effect at all.
 */
package controller.sony.playstation.remote.features.register.presentation

object NoOpActionTwo : () -> Unit {
    override fun invoke() {}
}
