/*
 * Bundles a category with its click handler into a no-argument action that passes that category.
 */
package app.store.collections

import co.garrebex.psstore.v2.model.CategoryModel

class CategoryModelAction(
    private val onClick: (CategoryModel) -> Unit,
    private val model: CategoryModel
) : () -> Unit {
    
    override fun invoke() {
        onClick(model)
    }
}
