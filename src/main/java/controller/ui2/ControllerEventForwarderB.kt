/*
 * A function object that forwards every InputReceived it is given, unchanged and at once, to the
 * view model's onAction.
 */
package controller.ui2

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction.InputReceived
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ControllerEventForwarderB(
    private val viewModel: ControllerViewModel
) : (InputReceived) -> Unit {
    override fun invoke(input: InputReceived) {
        viewModel.onAction(input)
    }
}
