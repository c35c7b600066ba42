/*
 * Handles a tap on the help icon. Only from the home screen does it first send a launch event
 * carrying HomeInstructionClickLogger. It then sends a TOP_INSTRUCTION navigation item tagged with
 * the screen and an "instruction" source, whose final action opens the full instruction list.
 */
package feedback2

import ads.limit.AdViewEvent
import ad.limit.ui.createNavigationItem
import navigation.ScreenKey
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import subscription.SubscriptionArg

class InstructionMenuAction(
    private val screen: String,
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        if (screen == "home") {
            viewModel.sendEvent(AdViewEvent.EventLaunchApp(HomeInstructionClickLogger))
        }
        viewModel.sendEvent(
            createNavigationItem(
                ScreenKey.TOP_INSTRUCTION,
                navigator,
                SubscriptionArg(
                    screen,
                    "instruction"
                ),
                OpenAllInstructionsAction(navigator)
            )
        )
    }
}
