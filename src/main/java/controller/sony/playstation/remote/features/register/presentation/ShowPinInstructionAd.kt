/*
 * Hands the ad view model a navigation item for the PIN-instruction screen key, tagged with the
 * setup/instruction subscription argument. The item's final action is ShowPinInstruction on the
 * same navigator, and LimitAdViewModel decides when it runs.
 */
package controller.sony.playstation.remote.features.register.presentation

import ad.limit.ui.createNavigationItem
import subscription.SubscriptionArg
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import navigation.ScreenKey

class ShowPinInstructionAd(
    private val adViewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        adViewModel.applyAction(
            createNavigationItem(
                ScreenKey.REGISTER_PIN_INSTRUCTION,
                navigator,
                SubscriptionArg(
                    "setup",
                    "instruction"
                ),
                ShowPinInstruction(navigator)
            )
        )
    }
}
