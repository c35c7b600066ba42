package to

import androidx.activity.q_2
import co.garrebex.fluttv.community.Device
import controller.sony.playstation.remote.features.devices_tv.presentation.DeviceItem
import s0.k_2

/**
 * Holds the devices and callback that DeviceItem receives each time this content is recomposed.
 */
class TelevisionDevicesContent(val deviceCurrent: Device?, val selectedDevice: Device?, val onDeviceSelect: (Device) -> Unit, val updateFlags: Int) : Function2<k_2?, Int, Unit> {
    override fun invoke(p1: k_2?, p2: Int) {
        // Re-runs DeviceItem on recomposition, with the lowest flag bit forced on
        DeviceItem(deviceCurrent, selectedDevice, onDeviceSelect, p1, q_2.u(updateFlags or 1))
    }
}
