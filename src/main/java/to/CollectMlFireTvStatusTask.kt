/*
 * Collects the ML Fire TV status stream from the view model's use case and turns each status into
 * state changes, suspending for as long as that flow keeps emitting. On CONNECTED it copies the
 * selected discovered device into deviceCurrent and, when one is selected, filters the device
 * list, saves the first new device and sends a HOME action on the main dispatcher. On PAIRING it
 * sets isPairRequire so a code can be requested.
 */
package to

import logging.Logger2
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectMlFireTvStatusTask(private val viewModel: TelevisionDevicesViewModel) {
    suspend fun run() {
        viewModel.apply {
            // Statuses other than CONNECTED and PAIRING are logged but change no state.
            connectSDKUseCase.mlFireTvStatusFlow().collect {
                Logger2.tree.setTag(tag).debug("showCode mlFireTVSharedFlow $it")
                if (it == MLFTVStatus.CONNECTED) {
                    // This runs before the null check, so a null selection also sets deviceCurrent
                    // to null.
                    updateState(state.value.copy(deviceCurrent = state.value.selectedDeviceDiscover))
                    if (state.value.selectedDeviceDiscover != null) {
                        val filteredDevices =
                            connectSDKUseCase.filterNewDevices(state.value.listDevices)
                        Logger2.tree.setTag(tag).debug("showCode mlFireTVSharedFlow 2 $filteredDevices")
                        // Only the first filtered device is saved and acted on, and an empty
                        // result only logs.
                        if (filteredDevices.isNotEmpty()) {
                            withContext(Dispatchers.Main) {
                                connectSDKUseCase.saveDevice(
                                    filteredDevices.first(), true
                                )
                                connectSDKUseCase.sendAction(
                                    MLFTVAction.HOME()
                                )
                            }
                        } else {
                            Logger2.tree.setTag("DiscoverViewModel").debug("dnlaDevice empty")
                        }
                    }

                } else if (it == MLFTVStatus.PAIRING) {
                    updateState(
                        state.value.copy(
                            isPairRequire = true
                        )
                    )
                }
            }
        }
    }
}
