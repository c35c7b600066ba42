/*
 * Immutable state for the product list screen, starting idle in the USA region with no products,
 * no search key or filter, and page info (-1, 0, 0).
 */
package products

import app.base.ConnectionStatus
import co.garrebex.psstore.model.PageInfo
import co.garrebex.psstore.model.Product
import co.garrebex.psstore.model.RegionCode

data class ProductsState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val regionCode: RegionCode = RegionCode.USA,
    val products: List<Product> = emptyList(),
    val pageInfo: PageInfo = PageInfo(-1,0,0),
    val keySearch: String? = null,
    val filterStrategy: String? = null
)
