/*
 * Holds a category's id, title, image URL and detail URL; each field may be null.
 */
package co.garrebex.psstore.v2.model

data class CategoryModel(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
    val detailUrl: String?
)
