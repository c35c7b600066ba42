/*
 * Starts a purchase of whichever package the screen currently holds as selected, bound to the
 * given Activity, through the subscription view model.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.remoteconfig.SubscriptionPackage

/**
 * Callback for purchase from state.
 */
class PurchaseStateCallback(
    private val viewModel: SubscriptionViewModel,
    private val activity: Activity,
    private val selectedPackage: MutableState<SubscriptionPackage?>
) : () -> Unit {
    override fun invoke() {
        // With nothing selected the call does nothing, so no action reaches the view model.
        if (selectedPackage.value != null) {
            viewModel.applyAction(
                SubscriptionAction.Purchase(
                    subscriptionPackage = selectedPackage.value!!,
                    activity = activity
                )
            )
        }
    }
}
