/*
 * Wraps the view model as an (InputReceived) -> Unit callback, and each invocation passes the
 * input directly to onAction.
 */
package controller.ui2

import controller.sony.playstation.remote.features.controller.presentation.ControllerAction.InputReceived
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

internal class ControllerEventForwarderC(
    private val viewModel: ControllerViewModel
) : (InputReceived) -> Unit {
    override fun invoke(input: InputReceived) {
        viewModel.onAction(input)
    }
}
