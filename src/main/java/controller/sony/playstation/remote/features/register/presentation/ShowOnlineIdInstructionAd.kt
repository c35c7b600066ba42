/*
 * Hands the ad view model a navigation item for the username-instruction screen key, tagged with
 * the setup/instruction subscription argument. The item's final action is ShowOnlineIdInstruction
 * on the same navigator, and LimitAdViewModel decides when it runs.
 */
package controller.sony.playstation.remote.features.register.presentation

import ad.limit.ui.createNavigationItem
import subscription.SubscriptionArg
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import navigation.ScreenKey

class ShowOnlineIdInstructionAd(
    private val adViewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        adViewModel.applyAction(
            createNavigationItem(
                ScreenKey.REGISTER_USERNAME_INSTRUCTION,
                navigator,
                SubscriptionArg(
                    "setup",
                    "instruction"
                ),
                ShowOnlineIdInstruction(navigator)
            )
        )
    }
}
