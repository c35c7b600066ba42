package co.garrebex.mlstorekit.model

/**
 * One pricing phase of a subscription offer. priceAmountMicros is in micros of priceCurrencyCode
 * (0 for a free trial phase); billingPeriod is ISO-8601, e.g. "P1W".
 */
class StorePricingPhase(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val billingPeriod: String,
    val billingCycleCount: Int,
    val recurrenceMode: Int
)
