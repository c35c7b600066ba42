/*
 * Builds the click handler for the connection area. Invoking it passes limitAdViewModel one
 * navigation item from createNavigationItem, keyed to ScreenKey.REMOTE_TV_CONNECT, with a
 * SubscriptionArg and a ToggleConnectionAction attached.
 */
package controller.ui2

import ad.limit.ui.createNavigationItem
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.devices.model.Device
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation.ScreenKey
import navigation2.Navigator
import androidx.compose.runtime.MutableState
import subscription.SubscriptionArg

class ConnectTvAction(
    private val limitAdViewModel: LimitAdViewModel,
    private val dispatcher: Navigator,
    private val controllerViewModel: ControllerViewModel,
    private val connectedDevice: MutableState<Device?>
) : () -> Unit {
    override fun invoke() {
        // ToggleConnectionAction is only constructed here, never invoked, so whether and when it
        // runs is decided inside handleAction or createNavigationItem.
        limitAdViewModel.handleAction(
            createNavigationItem(
                ScreenKey.REMOTE_TV_CONNECT,
                dispatcher,
                SubscriptionArg("connect_tv", "connect"),
                ToggleConnectionAction(
                    controllerViewModel,
                    dispatcher,
                    connectedDevice
                )
            )
        )
    }
}
