/*
 * Holds a store product whose JSON keys match its property names; the class and its properties are
 * open, so subclasses can override them. Only platforms and currentPrices have defaults, both
 * empty lists, so every other constructor argument must be supplied.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Product(
    @Json(name = "id")
    open var id: Int,
    @Json(name = "slug")
    open var slug: String,
    @Json(name = "name")
    open var name: String,
    @Json(name = "image")
    open var image: String,
    @Json(name = "store")
    open var store: Store,
    @Json(name = "dlc")
    open var dlc: Boolean,
    @Json(name = "exclusive")
    open var exclusive: Boolean,
    @Json(name = "canSubscribe")
    open var canSubscribe: Boolean,
    @Json(name = "platforms")
    open var platforms: List<Platform> = emptyList(),
    @Json(name = "currentPrices")
    open var currentPrices: List<Price> = emptyList(),
)
