package gamelist

/**
 * The game list route argument. Its string form is what GameListView parses back into a
 * search.SearchType: "keyword=<text>" for a search, "categoryUrl=<path>" for a category.
 */
sealed class GameListArgs {
    data class SearchQuery(val categoryUrl: String) : GameListArgs() {
        override fun toString(): String = "categoryUrl=$categoryUrl"
    }

    data class Keyword(val keyword: String) : GameListArgs() {
        override fun toString(): String = "keyword=$keyword"
    }
}
