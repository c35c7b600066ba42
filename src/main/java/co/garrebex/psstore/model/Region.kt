/*
 * Describes a store region as read from JSON: a numeric id, several string labels including
 * currency, country and language codes, and two feature flags. Every field is required and
 * non-null.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Region(
    @Json(name = "id")
    var id: Int,
    @Json(name = "slug")
    var slug: String,
    @Json(name = "fullName")
    var fullName: String,
    @Json(name = "name")
    var name: String,
    @Json(name = "currency")
    var currency: String,
    @Json(name = "countryCode")
    var countryCode: String,
    @Json(name = "languageCode")
    var languageCode: String,
    @Json(name = "hasStreamingGames")
    var hasStreamingGames: Boolean,
    @Json(name = "hasPSPlusExtra")
    var hasPSPlusExtra: Boolean
)
