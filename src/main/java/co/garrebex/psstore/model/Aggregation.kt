package co.garrebex.psstore.model

import com.squareup.moshi.Json

/**
 * A facet of a product query: a field name and the values found for it.
 * Read by Moshi's reflective Kotlin adapter.
 */
data class Aggregation(
    @Json(name = "name") val name: String? = null,
    @Json(name = "values") val values: List<Any> = emptyList()
)
