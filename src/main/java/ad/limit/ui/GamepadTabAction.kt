/*
 * Turns a menu index into actions sent to LimitAdViewModel. For indexes 0 and 1, it sets
 * isBroadcast on the device held in ConnectedDeviceStore and writes the device back to
 * deviceState. It then sends a navigation ActionClick if that device is connected, or sets
 * showGamepad so GamepadScreen shows its dialog. Indexes 2 and 3 skip the device check and always
 * send an ActionClick for the mapping or layout screen. Every handled index also sends an
 * EventLaunchApp with its click tracker. Any other index does nothing.
 */
package ad.limit.ui

import androidx.compose.runtime.MutableState
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import app.devices.ConnectedDeviceStore
import navigation.ScreenKey
import navigation2.Navigator
import subscription.SubscriptionArg
import ads.limit.AdViewEvent

// Handles a click on one of the gamepad menu entries
class GamepadTabAction(
    val index: Int,
    val navigationViewModel: LimitAdViewModel,
    val navigator: Navigator,
    val showGamepad: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // If no device is stored, isBroadcast is left alone, null is written to
                // deviceState, and the else branch runs.
                val selected = ConnectedDeviceStore.getDevice()
                selected?.isBroadcast = true
                ConnectedDeviceStore.deviceState.value = selected
                // The device is fetched again after the write. Only a non-null device whose
                // isConnected is true leads to navigation.
                val currentDevice = ConnectedDeviceStore.getDevice()
                if (currentDevice != null && currentDevice.isConnected) {
                    navigationViewModel.applyAction(
                        createNavigationItem(
                            gamepadModeKey(index),
                            navigator,
                            SubscriptionArg("gamepad", gamepadModeName(index)),
                            OpenRemotePlayScreen(navigator),
                        )
                    )
                } else {
                    showGamepad.value = true
                }
                // This is sent after the navigation or dialog step in both outcomes, so the click
                // is tracked even without a connected device.
                navigationViewModel.applyAction(AdViewEvent.EventLaunchApp(RemotePlayClickTracker))
            }
            // This branch follows the same flow as index 0, but with isBroadcast false.
            // OpenRemotePlayScreen and OpenControllerScreen both navigate to ControllerScreen, so
            // the two modes differ only in that flag, the key and the tracker.
            1 -> {
                val selected = ConnectedDeviceStore.getDevice()
                selected?.isBroadcast = false
                ConnectedDeviceStore.deviceState.value = selected
                val currentDevice = ConnectedDeviceStore.getDevice()
                if (currentDevice != null && currentDevice.isConnected) {
                    navigationViewModel.applyAction(
                        createNavigationItem(
                            gamepadModeKey(index),
                            navigator,
                            SubscriptionArg("gamepad", gamepadModeName(index)),
                            OpenControllerScreen(navigator),
                        )
                    )
                } else {
                    showGamepad.value = true
                }
                navigationViewModel.applyAction(AdViewEvent.EventLaunchApp(ControllerClickTracker))

            }
            2 -> {
                // Unlike indexes 0 and 1, the tracker event is sent before the ActionClick, and
                // the dialog is never raised.
                navigationViewModel.applyAction(AdViewEvent.EventLaunchApp(MappingClickTracker))
                navigationViewModel.applyAction(
                    createNavigationItem(
                        ScreenKey.MAPPING,
                        navigator,
                        SubscriptionArg("gamepad", "mapping"),
                        OpenMappingScreen(navigator),
                    )
                )
            }
            // Same order as index 2, using the layout key, argument and screen.
            3 -> {
                navigationViewModel.applyAction(AdViewEvent.EventLaunchApp(LayoutClickTracker))

                navigationViewModel.applyAction(
                    createNavigationItem(
                        ScreenKey.LAYOUT,
                        navigator,
                        SubscriptionArg("gamepad", "layout"),
                        OpenLayoutScreen(navigator),
                    )
                )
            }
        }
    }
}
