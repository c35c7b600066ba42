/*
 * An input callback with no logic of its own: each InputReceived goes straight to
 * ControllerViewModel.onAction as it arrives.
 */
package controller.ui2

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction.InputReceived
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ControllerEventForwarderE(
    private val viewModel: ControllerViewModel
) : (InputReceived) -> Unit {
    override fun invoke(input: InputReceived) {
        viewModel.onAction(input)
    }
}
