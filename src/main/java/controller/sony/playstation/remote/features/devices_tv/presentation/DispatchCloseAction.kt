/*
 * Dispatches DismissAction, the action ConnectCoroutine2 also sends on each connection change.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

class DispatchCloseAction(private val viewModel: TelevisionDevicesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyAction(TelevisionDevicesAction.DismissAction)
    }
}
