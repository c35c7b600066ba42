/*
 * Holds new-item counts and product previews for four groups: free, discount, PS Plus and all
 * products.
 */
package co.garrebex.psstore.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so JSON that lacks any key still yields an object with empty
 * lists or zero counts.
 */
@JsonClass(generateAdapter = true)
data class Statistic(
    @Json(name = "freePreview") val freePreview: List<Product> = emptyList(),
    @Json(name = "newFreeCount") val newFreeCount: Int = 0,
    @Json(name = "discountPreview") val discountPreview: List<Product> = emptyList(),
    @Json(name = "newDiscountCount") val newDiscountCount: Int = 0,
    @Json(name = "psPlusPreview") val psPlusPreview: List<Product> = emptyList(),
    @Json(name = "newPsPlusCount") val newPsPlusCount: Int = 0,
    @Json(name = "allProductsPreview") val allProductsPreview: List<Product> = emptyList(),
    @Json(name = "newAllProductsCount") val newAllProductsCount: Int = 0
)
