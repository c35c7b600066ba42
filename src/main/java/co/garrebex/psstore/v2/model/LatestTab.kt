/*
 * Groups the latest tab's data into game sections, each a category with its game summaries, plus
 * an optional see-more category section.
 */
package co.garrebex.psstore.v2.model

interface LatestTab {
    data class GameSectionData(
        val categoryName: String?,
        val categoryUrl: String?,
        val gameList: List<GameSummary>,
    )

    data class CategorySectionData(
        val title: String?,
        val categoryList: List<CategoryModel>,
    )

    data class LatestData(
        val gameSections: List<GameSectionData>,
        val seeMoreSection: CategorySectionData?
    )
}
