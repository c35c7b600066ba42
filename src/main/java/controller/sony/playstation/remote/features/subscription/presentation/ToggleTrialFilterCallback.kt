/*
 * Callback that switches the paywall between all packages and trial-only ones through the view
 * model.
 */
package controller.sony.playstation.remote.features.subscription.presentation

/**
 * Callback for trial filter toggle.
 */
class ToggleTrialFilterCallback(private val viewModel: SubscriptionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyAction(SubscriptionAction.ToggleTrialFilter)
    }
}
