/*
 * Sends left-stick motion: the x and y floats are packed into a Vector2 and sent to the view model
 * as an InputReceived action tagged LEFT_JOY_STICK.
 */
package controller.ui

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import geometry.Vector2

internal class LeftStickMoveHandler(private val viewModel: ControllerViewModel) :
    Function2<Float, Float, Unit> {
    /**
     * No clamping or scaling happens here, so values reach the event exactly as given.
     */
    override fun invoke(x: Float, y: Float) {
        viewModel.applyAction(ControllerAction.InputReceived(ControllerRemoteEvent(ControllerButton.LEFT_JOY_STICK, Vector2(x, y))))
    }
}
