/*
 * The price of a one-time offer: amount in micro-units, a display string and a currency code.
 */
package co.garrebex.mlstorekit.model

class StoreOneTimeOfferDetails(
    val priceAmountMicros: Long,
    val formattedPrice: String,
    val priceCurrencyCode: String
)
