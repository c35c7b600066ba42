/*
 * One page of a JSON result: required paging info, plus product and aggregation lists that default
 * to empty when absent.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Page (
    @Json(name = "pageInfo") val pageInfo: PageInfo,
    @Json(name = "data") val data: List<Product> = emptyList(),
    @Json(name = "aggregations") val aggregations: List<Aggregation> = emptyList()
)
