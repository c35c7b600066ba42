package tracking

import kotlinx.serialization.Serializable

/**
 * What the paywall knows about the purchase being made (screen, source, price, product, position),
 * sent as the params of the purchase_* events. Every field is optional; an empty dto is the start
 * value. Prices stay in micros.
 */
@Serializable
data class PurchaseTrackingDto(
    val screen: String? = null,
    val source: String? = null,
    val priceAmountMicros: Double? = null,
    val revenuePerUnit: Double? = null,
    val currencyCode: String? = null,
    val productId: String? = null,
    val position: Int? = null,
    val daysTrial: Int? = null,
)
