/*
 * Holds a total count and a list of Price entries, each with a default value.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Prices (
    @Json(name = "total")
    var total: Int = 0,
    @Json(name = "prices")
    var prices: ArrayList<Price> = ArrayList()
)
