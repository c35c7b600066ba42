/*
 * Holds a publisher's numeric id and name, read from and written to JSON through Moshi.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Publisher(
    @Json(name = "id")
    var id: Int,
    @Json(name = "name")
    var name: String
)
