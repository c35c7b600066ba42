/*
 * No-arg callback that sends ClearDialogAction to the view model and does nothing else.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

class DispatchRetryAction(private val viewModel: TelevisionDevicesViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyAction(TelevisionDevicesAction.ClearDialogAction)
    }
}
