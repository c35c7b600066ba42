package search

/**
 * What a game list shows: the results of a keyword search, or one store category. The game list
 * route carries it as "keyword=<query>" or "categoryUrl=<category path>".
 */
sealed class SearchType {
    data class Keyword(val query: String) : SearchType()

    // categoryId holds the category's store path, which the repository pages through.
    data class Category(val categoryId: String) : SearchType()
}
