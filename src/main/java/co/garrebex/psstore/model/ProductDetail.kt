/*
 * Describes one store product's full record as Moshi decodes it from JSON, with publisher, store,
 * price, genre, platform and media data held in their own model types.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetail(
    @Json(name = "id") var id: Int,
    @Json(name = "slug") var slug: String?,
    @Json(name = "name") var name: String,
    @Json(name = "description") var description: String,
    @Json(name = "image") var image: String?,
    @Json(name = "release") var release: String,
    @Json(name = "contentRating") var contentRating: Int?,
    @Json(name = "publisher") var publisher: Publisher,
    @Json(name = "contentType") var contentType: ContentType?,
    @Json(name = "store") var store: Store,
    @Json(name = "maxNumberOfPlayers") var maxNumberOfPlayers: Int?,
    @Json(name = "dlc") var dlc: Boolean?,
    @Json(name = "exclusive") var exclusive: Boolean?,
    @Json(name = "canSubscribe") var canSubscribe: Boolean?,
    @Json(name = "active") var active: Boolean?,
    @Json(name = "prices") var prices: Price?,
    @Json(name = "genres") var genres: List<Genre> = listOf(),
    @Json(name = "platforms") var platforms: List<Platform> = listOf(),
    @Json(name = "media") var media: List<Media> = listOf(),
    @Json(name = "currentPrices") var currentPrices: List<Price> = listOf(),
    @Json(name = "minPrices") var minPrices: List<Price> = listOf(),
    @Json(name = "screenLanguages") var screenLanguages: List<String> = listOf(),
    @Json(name = "spokenLanguages") var spokenLanguages: List<String> = listOf(),
)
