/*
 * Pairs an optional category id and title with its games, kept as a non-null list.
 */
package co.garrebex.psstore.v2.model

data class GameCategoryModel(
    val id: String?,
    val title: String?,
    val gameList: List<GameSummary>
)
