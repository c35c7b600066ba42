/*
 * Holds a Play Billing purchase as its raw JSON plus signature, so that only these two values are
 * serialized. Every other property is marked Transient and is filled in by the init block from
 * jsonData, so the readable fields always match the stored JSON. toPurchase rebuilds the billing
 * library's Purchase from the same pair when the original object is needed again.
 */
package co.garrebex.mlstorekit.model

import androidx.annotation.Keep
import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.Purchase
import kotlinx.serialization.Serializable

@Keep
@Serializable
class MLPurchase(
    private val jsonData: String,
    val signature: String
) {

    /**
     * Takes the purchase's originalJson and signature, so init then reads the same values back.
     */
    constructor(purchase: Purchase) : this(
        purchase.originalJson,
        purchase.signature
    )

    /**
     * Transient properties are left out of the serialized form; their values come only from
     * jsonData in init, and the private setter stops outside code from changing them.
     */
    @kotlinx.serialization.Transient
    var purchaseToken: String = ""
        private set

    @kotlinx.serialization.Transient
    var purchaseState: Int = 0
        private set

    @kotlinx.serialization.Transient
    var packageName: String = ""
        private set

    @kotlinx.serialization.Transient
    var productIds: List<String> = listOf()
        private set

    @kotlinx.serialization.Transient
    var accountIdentifiers: AccountIdentifiers? = null
        private set

    @kotlinx.serialization.Transient
    var orderId: String? = null
        private set

    @kotlinx.serialization.Transient
    var quantity: Int = 0
        private set

    @kotlinx.serialization.Transient
    var developerPayload: String = ""
        private set

    @kotlinx.serialization.Transient
    var originalJson: String = ""
        private set

    @kotlinx.serialization.Transient
    var purchaseTime: Long = 0L
        private set

    @kotlinx.serialization.Transient
    var isAcknowledged: Boolean = false
        private set

    @kotlinx.serialization.Transient
    var isAutoRenewing: Boolean = false
        private set

    /**
     * Each assignment calls toPurchase, which builds a new Purchase from jsonData, so all twelve
     * fields come from the same JSON.
     */
    init {
        purchaseToken = toPurchase().purchaseToken
        purchaseState = toPurchase().purchaseState
        packageName = toPurchase().packageName
        productIds = toPurchase().products
        accountIdentifiers = toPurchase().accountIdentifiers
        orderId = toPurchase().orderId
        quantity = toPurchase().quantity
        developerPayload = toPurchase().developerPayload
        originalJson = toPurchase().originalJson
        purchaseTime = toPurchase().purchaseTime
        isAcknowledged = toPurchase().isAcknowledged
        isAutoRenewing = toPurchase().isAutoRenewing
    }

    /**
     * Makes a new Purchase on every call and caches nothing.
     */
    internal fun toPurchase(): Purchase {
        return Purchase(jsonData, signature)
    }
}
