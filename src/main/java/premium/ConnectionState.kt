package premium

import app.remoteconfig.SubscriptionPackage
import co.garrebex.mlstorekit.model.PassPurchase

/**
 * What the store knows: whether the user is premium, the first past purchase (if any), and the
 * paywall packages (config entries paired with store products), plain and intro.
 */
data class ConnectionState(
    val isPremium: Boolean = false,
    val purchase: PassPurchase? = null,
    val packages: List<SubscriptionPackage> = emptyList(),
    val introPackages: List<SubscriptionPackage> = emptyList(),
)
