/*
 * Mirrors the repository's connection flag into screen state: false marks Wi-Fi as lost, and true
 * clears that mark.
 */
package to

import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun TelevisionDevicesViewModel.ConnectStateCollector() {
    connectSDKUseCase.repository.observeConnected().collectLatest { isConnected ->
        if (!isConnected) {
            // The device list is emptied too, so no device stays shown while disconnected.
            updateState(
                state.value.copy(
                    listDevices = emptyList(),
                    isWifiDisconnect = true
                )
            )
        } else {
            updateState(state.value.copy(isWifiDisconnect = false))
        }
    }
}
