/*
 * Callback that dispatches DisconnectAndConnectDevice for the device held in selectedDevice, and
 * does nothing while no device is selected.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import co.garrebex.fluttv.community.Device
import androidx.compose.runtime.MutableState

class ConnectSelectedDeviceCallback(private val selectedDevice: MutableState<Device?>, private val viewModel: TelevisionDevicesViewModel) : () -> Unit {
    override fun invoke() {
        selectedDevice.value?.let {
            viewModel.applyAction(TelevisionDevicesAction.DisconnectAndConnectDevice(it))
        }
    }
}
