/*
 * Reports a button by type alone: the ControllerRemoteEvent is built from the button only, with no
 * pressed flag, then sent to the view model as InputReceived.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ButtonTypeHandler(private val viewModel: ControllerViewModel) :
    Function1<ControllerButton, Unit> {
    /**
     * There is no press and release pairing here; each call yields one action.
     */
    override fun invoke(buttonType: ControllerButton) {
        viewModel.applyAction(ControllerAction.InputReceived(ControllerRemoteEvent(buttonType)))
    }
}
