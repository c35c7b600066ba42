/*
 * Click handler for a home card. It first reports the click to LimitAdViewModel as a launch event
 * carrying a per-mode tracker. It then gives the same view model a navigation item whose connect
 * prompt ends in onSelect(category). Both events go through onEvent, always in that order.
 */
package controller.sony.playstation.remote.features.home.presentation

import ads.limit.AdViewEvent
import ad.limit.ui.createNavigationItem
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import remote.control.RemoteMode
import subscription.SubscriptionArg

internal class AdGatedSelectLambda(
    val viewModel: LimitAdViewModel,
    val category: RemoteMode,
    val navigator: Navigator,
    val onSelect: (RemoteMode) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(
            AdViewEvent.EventLaunchApp(
                TrackFirstClickLambda(category)
            )
        )
        viewModel.onEvent(
            createNavigationItem(
                mode = category.toDeviceMode(),
                navigator = navigator,
                analyticsRequest = SubscriptionArg(
                    category.name,
                    "home"
                ),
                onConnectPrompt = ItemClickLambda(onSelect, category)
            )
        )
    }
}
