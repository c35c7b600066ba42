package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
class ResetDevicesLambda(
    private val scope: CoroutineScope,
    private val viewModel: DevicesViewModel,
    private val state: ModalBottomSheetState,
) : Function0<Unit> {
    /**
     * state.hide() is launched without waiting, so the device is cleared before it runs.
     */
    override fun invoke() {
        scope.launch { state.hide() }
        // Device and deviceState are cleared together under the store's lock.
        ConnectedDeviceStore.setDevice(null)
        viewModel.sharedPreferenceService.setConnectedDevice(null)
    }
}
