/*
 * Collects the device stream with collectLatest, so a newer emission cancels any unfinished
 * handling of the previous one. Each emission maps a device into view-model state. isAllow first
 * records whether a device is present. SAMSUNG then marks the device current and connected. VIZIO
 * and SONY do the same and also clear isPairRequire.
 */
package to

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.flow.collectLatest

class ConnectTelevisionDevices(private val viewModel: TelevisionDevicesViewModel) {
    suspend fun run() {
        viewModel.apply {
            connectSDKUseCase.devicesFlow().collectLatest { device: Device? ->
                updateState(
                    state.value.copy(
                        isAllow = device != null
                    )
                )
                // A null device gives a null type and falls to the else branch with isAllow
                // already false, and any other type keeps the rest of the state.
                when (device?.deviceType) {
                    DeviceType.SAMSUNG -> {
                        updateState(
                            state.value.copy(
                                deviceCurrent = device,
                                isConnectSuccess = true,
                                isAllow = true
                            )
                        )
                    }

                    DeviceType.VIZIO, DeviceType.SONY -> {
                        updateState(
                            state.value.copy(
                                deviceCurrent = device,
                                isPairRequire = false,
                                isConnectSuccess = true
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
