/*
 * Handles a tap on a CategoryModel by passing its detailUrl to routeQuery on the Navigator given
 * at construction.
 */
package app.store.latest

import app.store.ui.routeQuery
import co.garrebex.psstore.v2.model.CategoryModel
import navigation2.Navigator

class CategoryDetailClick(private val navigator: Navigator) : (CategoryModel) -> Unit {
    override fun invoke(item: CategoryModel) {
        val detailUrl = item.detailUrl
        navigator.routeQuery(detailUrl)
    }
}
