/*
 * Holds what a game banner shows; only productTags is non-null, possibly empty.
 */
package co.garrebex.psstore.v2.model

data class GameBanner(
    val title: String?,
    val imageUrl: String?,
    val price: String?,
    val productTags: List<String>
)
