package co.garrebex.psstore.model

import com.squareup.moshi.Json

/**
 * The kind of a product (full game, bundle, add-on...). Read by Moshi's reflective Kotlin adapter.
 */
data class ContentType(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null
)
