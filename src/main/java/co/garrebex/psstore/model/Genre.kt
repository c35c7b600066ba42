package co.garrebex.psstore.model

import com.squareup.moshi.Json

/**
 * A genre of a product, shown as a tag and in the "Genre:" row of the product detail.
 * Read by Moshi's reflective Kotlin adapter.
 */
data class Genre(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String = ""
)
