package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

class ResetDevicesLambda(
    private val scope: CoroutineScope,
    private val viewModel: DevicesViewModel,
    private val state: z3_2,
) : Function0<Unit> {
    /**
     * state.c() is launched without waiting, so the device is cleared before it runs.
     */
    override fun invoke() {
        scope.launch { state.c() }
        val discoveryService = ConnectedDeviceStore.instance
        with(discoveryService) {
            // Device and deviceState are cleared under the store's lock, so code locking the same
            // store sees both change together.
            synchronized(discoveryService) {
                discoveryService.device = null
                discoveryService.deviceState.value = null
            }

            viewModel.getSharedPreferenceService().saveDevice(null)
        }
    }
}
