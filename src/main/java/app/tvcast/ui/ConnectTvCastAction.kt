/*
 * No-argument action that builds a navigation item for the TV cast connect screen and hands it to
 * LimitAdViewModel.onEvent when invoked.
 */
package app.tvcast.ui

import ad.limit.ui.createNavigationItem
import subscription.SubscriptionArg
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation.ScreenKey
import navigation2.Navigator

class ConnectTvCastAction(
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) :
    Function0<Unit> {
    override fun invoke() {
        val route = createNavigationItem(
            ScreenKey.TV_CAST_CONNECT,
            navigator,
            SubscriptionArg("tv_cast", "connect_tv"),
            PermissionDeniedAction(navigator)
        )
        viewModel.onEvent(
            route
        )
    }

}
