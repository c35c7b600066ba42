/*
 * Holds one ad revenue report as read-only values passed to AnalyticsProvider.onAdRevenue.
 */
package analytics2

class AdRevenue(
    val source: String,
    val value: Double,
    val currency: String,
    val unitAdId: String,
    val formattedPrice: String?,
    val extra: String?
) {
    val productId: Int? = null
    val label: String? = null
    val note: String? = null
}
