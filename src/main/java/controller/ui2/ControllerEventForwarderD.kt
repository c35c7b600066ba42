/*
 * Forwards controller input to ControllerViewModel.onAction, so a callback can be passed where a
 * plain input function is expected.
 */
package controller.ui2

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction.InputReceived
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ControllerEventForwarderD(
    private val viewModel: ControllerViewModel
) : (InputReceived) -> Unit {
    override fun invoke(input: InputReceived) {
        viewModel.onAction(input)
    }
}
