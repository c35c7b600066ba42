/*
 * Holds the discount store screen's state, with idle status, the USA region and an empty product
 * list until it is replaced by a copy.
 */
package app.discount

import app.base.ConnectionStatus

import co.garrebex.psstore.model.PageInfo
import co.garrebex.psstore.model.Product
import co.garrebex.psstore.model.RegionCode

data class DiscountStoreState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val regionCode: RegionCode = RegionCode.USA,
    val products: List<Product> = emptyList(),
    val pageInfo: PageInfo = PageInfo(-1, 0, 0)
)
