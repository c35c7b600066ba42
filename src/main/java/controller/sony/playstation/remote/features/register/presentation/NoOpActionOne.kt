/*
 * A singleton no-argument callback whose invoke returns at once with no effect.
 */
package controller.sony.playstation.remote.features.register.presentation

object NoOpActionOne : () -> Unit {
    override fun invoke() {}
}
