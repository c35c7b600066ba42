/*
 * Immutable state of the subscription screen, changed through copy. Every field has a default, so
 * an empty state needs no arguments.
 */
package subscription.ui

import app.remoteconfig.SubscriptionPackage
import co.garrebex.mlstorekit.model.PassPurchase

data class SubscriptionState(
    val subPackages: List<SubscriptionPackage> = emptyList(),
    val subTrialPackage: List<SubscriptionPackage> = emptyList(),
    val pastPurchase: PassPurchase? = null,
    val introSubPackages: List<SubscriptionPackage> = emptyList(),
    val indexUrlVideo: Int = 1,
    val isFilterTrialPackage: Boolean = false
)
