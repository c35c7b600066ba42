/*
 * Actions the products screen sends to its view model: new search, filter reapply.
 */
package products

sealed class ProductsAction {
    class SearchQuery(
        val keySearch: String, val filterStrategy: String?,
    ) : ProductsAction()

    class ApplyFilter(
        val keySearch: String?,
        val filterStrategy: String?,
    ) : ProductsAction()
}
