/*
 * Paging counters read from JSON; all three are required non-null Ints with no defaults.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageInfo (
    @Json(name = "currentPage") val currentPage: Int,
    @Json(name = "totalPages") val totalPages: Int,
    @Json(name = "totalElements") val totalElements: Int
)
