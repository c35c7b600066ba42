/*
 * Sends StartScanAction to the view model, unlike rescanDevices, which also restarts discovery.
 */
package controller.sony.playstation.remote.features.devices.presentation

class RefreshLambda(
    private val viewModel: DevicesViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.applyAction(DevicesAction.StartScanAction)
    }
}
