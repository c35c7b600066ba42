package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import controller.sony.playstation.remote.features.devices.model.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterialApi::class)
class SelectDeviceLambda(
    private val mutableState: MutableState<Boolean>,
    private val add: Boolean,
    private val device: Device,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        // The flag is set in both cases, but the device is stored only when add is false;
        // state.show() follows.
        mutableState.value = add
        if (!add) {
          ConnectedDeviceStore.setDevice(this.device)
        }
        scope.launch { state.show() }
    }
}
