/*
 * Holds one store's record, read from and written to JSON under the names given in each @Json
 * annotation; every property is nullable and defaults to null, so a missing key leaves that field
 * null.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses StoreJsonAdapter from this package, whose constructor
 * lookup depends on these twelve parameters keeping this order and these types.
 */
@JsonClass(generateAdapter = true)
data class Store(

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "name")
    var name: String? = null,

    @Json(name = "fullName")
    var fullName: String? = null,

    @Json(name = "slug")
    var slug: String? = null,

    @Json(name = "currencyCode")
    var currencyCode: String? = null,

    @Json(name = "currency")
    var currency: String? = null,

    @Json(name = "countryCode")
    var countryCode: String? = null,

    @Json(name = "languageCode")
    var languageCode: String? = null,

    @Json(name = "currencyBefore")
    var currencyBefore: Boolean? = null,

    @Json(name = "hasStreamingGames")
    var hasStreamingGames: Boolean? = null,

    @Json(name = "hasPSPlusExtra")
    var hasPSPlusExtra: Boolean? = null,

    @Json(name = "region")
    var region: Region? = null
)
