/*
 * Wraps the chosen package and the bound Activity in a Purchase action and hands it to the
 * subscription view model.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import android.app.Activity
import app.remoteconfig.SubscriptionPackage

/**
 * Callback that purchases the given subscription package.
 */
class PurchaseCallback(
    private val viewModel: SubscriptionViewModel,
    private val activity: Activity
) : (SubscriptionPackage) -> Unit {
    override fun invoke(subscriptionPackage: SubscriptionPackage) {
        viewModel.applyAction(
            SubscriptionAction.Purchase(
                subscriptionPackage = subscriptionPackage,
                activity = activity
            )
        )
    }
}
