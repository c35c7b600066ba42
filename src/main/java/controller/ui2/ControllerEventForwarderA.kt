/*
 * Adapts ControllerViewModel.onAction into an (InputReceived) -> Unit function, handing each
 * received input to the view model unchanged.
 */
package controller.ui2

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction.InputReceived
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ControllerEventForwarderA(
    private val viewModel: ControllerViewModel
) : (InputReceived) -> Unit {
    override fun invoke(input: InputReceived) {
        viewModel.onAction(input)
    }
}
