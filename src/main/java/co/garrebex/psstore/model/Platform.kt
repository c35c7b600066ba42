/*
 * A platform record mapped from JSON; id, name and fullName must all be present and non-null.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Platform (
    @Json(name="id") var id: Int,
    @Json(name="name") var name: String,
    @Json(name="fullName") var fullName: String
)
