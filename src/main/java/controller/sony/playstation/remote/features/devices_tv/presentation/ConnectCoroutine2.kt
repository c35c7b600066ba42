/*
 * Collects the connected-device flow and mirrors each emission into the view model state,
 * dismissing any open dialog first. collectLatest cancels handling of an older emission once a
 * newer one arrives. A non-null device is marked connected unless it is a Samsung, Vizio or Sony
 * type, while a null emission clears the current device and the success flag.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import co.garrebex.fluttv.service.DeviceType
import kotlinx.coroutines.flow.collectLatest
import logging.Logger2

suspend fun ConnectCoroutine2(viewModel: TelevisionDevicesViewModel) {
    viewModel.connectSDKUseCase.connectedDeviceFlow().collectLatest { deviceArg ->
        viewModel.applyAction(TelevisionDevicesAction.DismissAction)
        val state = viewModel.state
        if (deviceArg != null) {
            Logger2.tag(viewModel.tag).debug("Fetch deviceArg: $deviceArg")
            if (deviceArg.deviceType != DeviceType.SAMSUNG &&
                deviceArg.deviceType != DeviceType.VIZIO &&
                deviceArg.deviceType != DeviceType.SONY
            ) {
                viewModel.updateState(state.value.copy(isConnectSuccess = true, deviceCurrent = deviceArg))
            }
            if (deviceArg.deviceType == DeviceType.LG) {
                // state.value is read again here rather than reusing the earlier copy, so the LG
                // flag is applied on top of whatever updateState stored.
                viewModel.updateState(state.value.copy(isPairRequire = false))
            }
        } else {
            viewModel.updateState(state.value.copy(deviceCurrent = null, isConnectSuccess = false))
        }
    }
}
