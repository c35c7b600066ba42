/*
 * Forwards L2 press and release changes to the view model. Each invoke wraps the Boolean in a
 * BUTTON_L2 remote event and sends it as an InputReceived action.
 */
package controller.ui

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent

/**
 * Kotlin lambda for L2 button toggle.
 */
internal class ButtonL2Toggle(
    private val viewModel: ControllerViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(isPressed: Boolean) {
        // One instance serves both edges: true and false pass straight through as the event's
        // pressed flag.
        viewModel.onAction(ControllerAction.InputReceived(
            ControllerRemoteEvent(ControllerButton.BUTTON_L2, pressed = isPressed)
        ))
    }
}
