/*
 * Groups the data shapes of one collections screen: CollectionsData holds an optional header plus
 * separate lists of game sections and category sections.
 */
package co.garrebex.psstore.v2.model

interface CollectionsTab {
    data class CollectionsData(
        val header: CollectionsHeader?,
        val gameSections: List<GameSectionData>,
        val categorySections: List<CategorySectionData>
    )

    data class CollectionsHeader(
        val imageUrl: String?,
        val title: String?,
        val subtitle: String?,
        val nextUrl: String?,
        val buttonNext: String?
    )

    /**
     * Every text field may be null, but gameList is never null, so a section without games holds
     * an empty list.
     */
    data class GameSectionData(
        val categoryName: String?,
        val categoryUrl: String?,
        val gameList: List<GameSummary>
    )

    data class CategorySectionData(
        val title: String?,
        val categoryList: List<CategoryModel>
    )
}
