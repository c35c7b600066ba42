/*
 * Callback that asks the subscription view model to load its packages.
 */
package controller.sony.playstation.remote.features.subscription.presentation

class LoadCallback(private val viewModel: SubscriptionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.applyAction(SubscriptionAction.Load)
    }
}
