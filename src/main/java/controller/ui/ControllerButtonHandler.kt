/*
 * Wraps a pressed or released flag in an L1 button event and hands it to the view model as a
 * received input action.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

class ControllerButtonHandler(
    private val viewModel: ControllerViewModel
) : (Boolean) -> Unit {
    override fun invoke(pressed: Boolean) {
        // The button type is fixed to L1, so only the pressed flag differs between calls.
        viewModel.applyAction(
            ControllerAction.InputReceived(
                input = ControllerRemoteEvent(
                    type = ControllerButton.BUTTON_L1,
                    pressed = pressed
                )
            )
        )
    }
}
