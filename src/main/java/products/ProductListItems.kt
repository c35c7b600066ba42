/*
 * Builds the per-index content lambda for a lazy grid, drawing each product as a card that
 * navigates to that product's view route when tapped.
 */
package products

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.home2.ProductCard
import co.garrebex.psstore.model.Product
import navigation2.Navigator
import routing.buildRoute

fun productGridItem(
    products: List<Product>,
    navigator: Navigator
): @Composable LazyGridItemScope.(index: Int) -> Unit = { index ->
    val product = products[index]
    ProductCard(
        product = product,
        onProduct = {
            navigator.navigate(buildRoute("ProductView/" + product.id))
        }
    )
}
