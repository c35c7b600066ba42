/*
 * Actions the subscription screen sends to its view model. Load, Dismiss and the trial toggle
 * carry no data, while both purchase kinds carry a package and an Activity.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import android.app.Activity
import app.remoteconfig.SubscriptionPackage

sealed class SubscriptionAction {
    object Load : SubscriptionAction()
    object Dismiss : SubscriptionAction()
    object ToggleTrialFilter : SubscriptionAction()

    data class Purchase(val subscriptionPackage: SubscriptionPackage, val activity: Activity) :
        SubscriptionAction()

    data class ChangePurchase(val subscriptionPackage: SubscriptionPackage, val activity: Activity) :
        SubscriptionAction()
}
