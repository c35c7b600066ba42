/*
 * Fills the list builder with one entry per device. Rows are rendered by DeviceItemContent, and
 * keys are built with IntToStringMapper. Every shared state holder, the scope and the view model
 * are passed through unchanged, so the rows change the same state the screen reads.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import c0.h0_2
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import to.TelevisionDevicesState

class DeviceListContent2(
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
) : (h0_2) -> Unit {

    override fun invoke(lazyColumn: h0_2) {
        // The count is read from devices.value when this builder runs, and DeviceItemContent reads
        // the same list by index, so both must see the same list.
        lazyColumn.items(
            count = devices.value.size,
            key = IntToStringMapper,
            itemContent = DeviceItemContent(devices, uiState, isLoading, scope, selectedDevice, isConnected, isDialogVisible, selectedDeviceType, viewModel, pollingState)
        )
    }
}
