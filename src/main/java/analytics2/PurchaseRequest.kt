/*
 * Describes a completed purchase for AnalyticsProvider.logPurchase, and kotlinx.serialization
 * serializes it under a fixed type name.
 */
package analytics2

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.tracking.base.PurchaseRequest")
data class PurchaseRequest(
    val signature: String,
    val purchaseData: String,
    val price: Double,
    val currency: String,
    val formattedPrice: String,
    @SerialName("productID")
    val productID: String = "",
    val data: MutableMap<String, String> = mutableMapOf(),
    val isSubs: Boolean
) {

    /**
     * Lets callers leave out data, and gives each instance its own new empty mutable map.
     */
    constructor(
        signature: String,
        purchaseData: String,
        price: Double,
        currency: String,
        formattedPrice: String,
        productID: String,
        isSubs: Boolean
    ) : this(
        signature = signature,
        purchaseData = purchaseData,
        price = price,
        currency = currency,
        formattedPrice = formattedPrice,
        productID = productID,
        data = mutableMapOf(),
        isSubs = isSubs
    )

    /**
     * Only the data map is copied, with each value stored as a string, so signature, price and the
     * other fields are not in the Bundle; an empty map gives an empty Bundle.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        data.forEach {
            bundle.putString(it.key, it.value.toString())
        }
        return bundle
    }
}
