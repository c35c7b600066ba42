/*
 * Toggles the device connection from the shared connectedDevice state. If a device is connected,
 * it clears the stored device in memory and in preferences and shuts the session down. Otherwise
 * it opens the devices screen so a device can be picked.
 */
package controller.ui2

import app.devices.ConnectedDeviceStore
import app.nav.destinations.DevicesScreen
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.devices.model.Device
import navigation2.Navigator
import androidx.compose.runtime.MutableState

class ToggleConnectionAction(
    private val viewModel: ControllerViewModel,
    private val dispatcher: Navigator,
    private val connectedDevice: MutableState<Device?>
) : () -> Unit {

    override fun invoke() {
        // A null device and a device with isConnected false both take the navigation branch.
        if (connectedDevice.value?.isConnected == true) {
            // The ConnectedDeviceStore object serves as the lock while its device is cleared.
            synchronized(ConnectedDeviceStore) {
                ConnectedDeviceStore.setDevice(null)
            }
            val sharedPreferenceService =
                viewModel.sharedPreferenceService
            sharedPreferenceService.setConnectedDevice(null)
            // If session is null, shutdown is skipped, but the stored device has still been
            // cleared.
            viewModel.session?.shutdown()
        } else {
            dispatcher.navigate(DevicesScreen)
        }
    }
}
