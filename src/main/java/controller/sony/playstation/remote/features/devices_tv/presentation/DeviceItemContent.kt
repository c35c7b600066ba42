/*
 * Item-content callback for the device list. For each index it looks up the device in the devices
 * state and renders DeviceItem with the state's current device. Each call builds a new
 * DeviceClickHandler over the same shared state holders, so a click on any row updates the
 * screen's common selection, dialog and loading flags.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import c0.b_2
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import s0.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import to.TelevisionDevicesState

class DeviceItemContent(
    private val devices: MutableState<List<Device>>,
    private val uiState: State<TelevisionDevicesState>,
    private val isLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val selectedDevice: MutableState<Device?>,
    private val isConnected: MutableState<Boolean>,
    private val isDialogVisible: MutableState<Boolean>,
    private val selectedDeviceType: MutableState<DeviceType?>,
    private val viewModel: TelevisionDevicesViewModel,
    private val pollingState: ModalBottomSheetState
) : (b_2, Int, Composer, Int) -> Unit {

    override fun invoke(items: b_2, index: Int, composer: Composer, changed: Int) {
        // The index must lie within devices.value, and DeviceListContent2 takes the item count
        // from the size of that same list.
        val device = devices.value[index]
        DeviceItem(
            device = device,
            deviceCurrent = uiState.value.deviceCurrent,
            onDeviceClick = DeviceClickHandler(uiState, isLoading, scope, selectedDevice, isConnected, isDialogVisible, selectedDeviceType, viewModel, pollingState),
            composer = composer,
            changed = 72
        )
    }
}
