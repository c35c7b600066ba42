/*
 * Collects discovered devices, keeps only the supported kinds and publishes them as the screen's
 * device list.
 */
package to

import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.flow.collectLatest
import logging.Logger2

suspend fun TelevisionDevicesViewModel.DeviceListCollector() {
    connectSDKUseCase.repository.observeDeviceList().collectLatest { devices ->
        if (state.value.isWifiDisconnect) {
            // Any emitted list clears the Wi-Fi-lost flag that the connection collector sets.
            updateState(state.value.copy(isWifiDisconnect = false))
        }
        Logger2.tag(tag).debug(devices.joinToString (";"))
        // Fire TV devices pass only if their manufacturer also lowercases to "amazon"; every other
        // listed type passes on its type alone.
        val filtered = devices.filter { (it.manufacturer.lowercase() == "amazon" && it.deviceType == DeviceType.FIRETV) || it.deviceType == DeviceType.LG || it.deviceType == DeviceType.SAMSUNG || it.deviceType == DeviceType.SONY || it.deviceType == DeviceType.CHROMECAST || it.deviceType == DeviceType.VIZIO || it.deviceType == DeviceType.DIAL || it.deviceType == DeviceType.ROKU}
        updateState(state.value.copy(listDevices = ArrayList(filtered)))
    }
}
