/*
 * Price fields read from JSON. Every property has a default, so absent keys yield zero, false, an
 * empty date string, or a null subscriptionType.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
    @Json(name="baseValue") var baseValue: Double = 0.0,
    @Json(name="value") var value: Double = 0.0,
    @Json(name="discountInPercent") var discountInPercent: Int = 0,
    @Json(name="discount") var discount: Boolean = false,
    @Json(name="date") var date: String = "",
    @Json(name="min") var min: Boolean = false,
    @Json(name="subscriptionType") var subscriptionType: String? = null
)
