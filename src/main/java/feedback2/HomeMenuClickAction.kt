/*
 * Handles a tap on the top menu icon. From the home screen it first sends a launch event carrying
 * HomeMenuClickLogger. It then sends a TOP_MENU navigation item tagged with the screen and a
 * "menu" source, whose final action opens the top menu.
 */
package feedback2

import ads.limit.AdViewEvent
import ad.limit.ui.createNavigationItem
import navigation.ScreenKey
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import subscription.SubscriptionArg

class HomeMenuClickAction(
    private val screen: String,
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        if (screen == "home") {
            viewModel.sendEvent(AdViewEvent.EventLaunchApp(HomeMenuClickLogger))
        }
        viewModel.sendEvent(
            createNavigationItem(
                ScreenKey.TOP_MENU,
                navigator,
                SubscriptionArg(
                    screen, "menu"
                ),
                OpenTopMenuAction(navigator)
            )
        )
    }
}
