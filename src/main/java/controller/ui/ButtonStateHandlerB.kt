/*
 * Turns each (button, pressed) call into a ControllerRemoteEvent, wraps it in InputReceived and
 * hands it to the view model's applyAction.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ButtonStateHandlerB(private val viewModel: ControllerViewModel) :
    Function2<ControllerButton, Boolean, Unit> {
    /**
     * No filtering happens here, so a repeated press or release is passed on again unchanged.
     */
    override fun invoke(buttonType: ControllerButton, pressed: Boolean) {
        viewModel.applyAction(ControllerAction.InputReceived(ControllerRemoteEvent(buttonType, pressed = pressed)))
    }
}
