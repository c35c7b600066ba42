/*
 * Handles a tap on a device row by comparing it with the state's current device. Tapping the
 * device that is already current stops loading and hides the bottom sheet. If another device is
 * current, the tapped one is stored in selectedDevice for ConnectSelectedDeviceCallback and the
 * dialog is shown. If none is current, ConnectDeviceAction is dispatched at once and the dialog is
 * shown.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import to.TelevisionDevicesState

class DeviceClickHandler(
    private val uiState: State<TelevisionDevicesState>,
    private val isLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val selectedDevice: MutableState<Device?>,
    private val isConnected: MutableState<Boolean>,
    private val isDialogVisible: MutableState<Boolean>,
    private val selectedDeviceType: MutableState<DeviceType?>,
    private val viewModel: TelevisionDevicesViewModel,
    private val pollingState: ModalBottomSheetState
) : (Device) -> Unit {

    override fun invoke(device: Device) {
        // A device counts as the current one when the ids match, or when the addresses match and
        // are non-empty, so two blank addresses never count as a match.
        if (uiState.value.deviceCurrent?.id == device.id ||
            (uiState.value.deviceCurrent?.address == device.address &&
                !uiState.value.deviceCurrent?.address.isNullOrEmpty())) {
            isLoading.value = false
            // hide() is a suspend function, so it is launched in scope instead of being called
            // from this plain click callback.
            scope.launch(Dispatchers.IO) {
                pollingState.hide()
            }
            return
        }
        if (uiState.value.deviceCurrent != null) {
            selectedDevice.value = device
            selectedDeviceType.value = device.deviceType
            isConnected.value = true
            isDialogVisible.value = true
        } else {
            selectedDeviceType.value = device.deviceType
            viewModel.applyAction(TelevisionDevicesAction.ConnectDeviceAction(device))
            isDialogVisible.value = true
        }
    }
}
