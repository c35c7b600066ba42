/*
 * Wraps a device and its click callback as a no-argument function.
 */
package to

import co.garrebex.fluttv.community.Device

class DeviceClickAction(val onDeviceClick: (Device) -> Unit, val device: Device) : Function0<Unit> {
    override fun invoke() {
        onDeviceClick(device)
    }
}
