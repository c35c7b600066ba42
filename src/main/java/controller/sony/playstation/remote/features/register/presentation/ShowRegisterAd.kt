/*
 * Routes a register request through the ad view model. It builds a navigation item for the
 * REGISTER screen key, tagged with the connect/setup subscription argument, with a
 * SubmitRegistration as the action to run. The view model and online id are captured when this
 * callback is built, so each press submits that same id, even a null one.
 */
package controller.sony.playstation.remote.features.register.presentation

import ad.limit.ui.createNavigationItem
import subscription.SubscriptionArg
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import navigation.ScreenKey

class ShowRegisterAd(
    private val adViewModel: LimitAdViewModel,
    private val navigator: Navigator,
    private val viewModel: RegisterViewModel,
    private val onlineId: String?
) : () -> Unit {
    override fun invoke() {
        adViewModel.applyAction(
            createNavigationItem(
                ScreenKey.REGISTER,
                navigator,
                SubscriptionArg(
                    "connect",
                    "setup"
                ),
                SubmitRegistration(
                    viewModel = viewModel,
                    onlineId = onlineId
                )
            )
        )
    }
}
