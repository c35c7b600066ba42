/*
 * Keeps the current device in a synchronized field and copies each update into Compose state, so
 * screens that observe it recompose on change.
 */
package app.devices

import androidx.compose.runtime.mutableStateOf
import controller.sony.playstation.remote.features.devices.model.Device

object ConnectedDeviceStore {
    private var device: Device? = null
    val deviceState = mutableStateOf(device)

    @Synchronized
    fun getDevice(): Device? {
       return device
    }

    @Synchronized
    fun setDevice(device: Device?) {
        this.device = device
        this.deviceState.value = device
    }
}
