/*
 * Summarises one game for lists, with every field nullable, including the integer discount.
 */
package co.garrebex.psstore.v2.model

data class GameSummary(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
    val detailUrl: String?,
    val price: String?,
    val discount: Int?
)
