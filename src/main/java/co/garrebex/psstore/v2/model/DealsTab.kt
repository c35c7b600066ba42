/*
 * Defines the data shapes of a deals screen, with enums that name fixed sections by a string id
 * and a display title.
 */
package co.garrebex.psstore.v2.model

interface DealsTab {
    enum class GameSection(val id: String, val title: String) {
        Featuring("1", "Featuring"),
        AllDeals("2", "All deals")
    }

    enum class CategorySection(val id: String, val title: String?) {
        /**
         * Base has a null title, so code that shows titles must handle its absence.
         */
        Base("0", null),
        SeeMore("5", "See More")
    }

    /**
     * Has the same fields as CollectionsTab.GameSectionData but is a separate type, so the two do
     * not mix.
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

    data class DealsData(
        val gameSections: List<GameSectionData>,
        val categorySections: List<CategorySectionData>
    )
}
