/*
 * Used as the content lambda of a lazy grid. Each time it is invoked it reads the current product
 * list from the state and adds one item per product, with content built by productGridItem and
 * navigation through the given Navigator.
 */
package products

import navigation2.Navigator
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.grid.LazyGridScope

class ProductGridContent(
    private val productsState: State<ProductsState>,
    private val onProductClick: Navigator
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        // The state is read inside invoke, so each time the grid rebuilds its content it uses the
        // latest product list.
        val products = productsState.value.products
        gridScope.items(
            count = products.size,
            itemContent = productGridItem(products, onProductClick)
        )
    }
}
