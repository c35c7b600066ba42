package controller.ui2

import ad.limit.ui.createNavigationItem
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.devices.model.Device
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation.ScreenKey
import navigation2.Navigator
import placement.AdPlacement
import s0.m1_2

class ConnectTvAction(
    private val limitAdViewModel: LimitAdViewModel,
    private val dispatcher: Navigator,
    private val controllerViewModel: ControllerViewModel,
    private val connectedDevice: m1_2<Device?>
) : () -> Unit {
    /**
     * Routes the tap through the ad limiter under the "connect_tv" placement. The connect or
     * disconnect toggle is passed as nextAction rather than called directly here.
     */
    override fun invoke() {
        limitAdViewModel.handleAction(
            createNavigationItem(
                screenKey = ScreenKey.REMOTE_TV_CONNECT,
                dispatcher = dispatcher,
                placement = AdPlacement("connect_tv", "connect"),
                nextAction = ToggleConnectionAction(
                    controllerViewModel,
                    dispatcher,
                    connectedDevice
                )
            )
        )
    }
}
