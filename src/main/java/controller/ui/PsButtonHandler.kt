/*
 * Binds the PS button: each call turns the pressed flag into an InputReceived action for BUTTON_PS
 * on the view model.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class PsButtonHandler(private val viewModel: ControllerViewModel) : Function1<Boolean, Unit> {
    /**
     * Press and release both use this path, told apart only by the flag.
     */
    override fun invoke(pressed: Boolean) {
        viewModel.applyAction(ControllerAction.InputReceived(ControllerRemoteEvent(ControllerButton.BUTTON_PS, pressed = pressed)))
    }
}
