/*
 * Turns a pressed flag into a BUTTON_SHARE ControllerRemoteEvent and passes it to the view model
 * as an InputReceived action. It sends one action per call, for both press and release.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

class ShareButtonListener(
	private val viewModel: ControllerViewModel) : (Boolean) -> Unit {

	override fun invoke(pressed: Boolean) {
		viewModel.onAction(
			ControllerAction.InputReceived(
				ControllerRemoteEvent(
					type = ControllerButton.BUTTON_SHARE,
					pressed = pressed)
			)
		)
	}
}
