/*
 * Gives every category index a null content type; the list lookup still runs, so an index outside
 * the list throws.
 */
package app.store.collections

import co.garrebex.psstore.v2.model.CategoryModel

class CategoryContentTypeLambda(private val categories: List<CategoryModel>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        categories[p1]
        return null
    }
}
