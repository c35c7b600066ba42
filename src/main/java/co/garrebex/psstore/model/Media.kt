package co.garrebex.psstore.model

import com.squareup.moshi.Json

/**
 * A picture or video of a product. role is "SCREENSHOT" or "VIDEO"; the detail pager draws url
 * by role. Read by Moshi's reflective Kotlin adapter.
 */
data class Media(
    @Json(name = "role") val role: String? = null,
    @Json(name = "url") val url: String = ""
)
