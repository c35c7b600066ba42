/*
 * Turns a span function that needs the category model into the scope-and-index form a lazy grid
 * calls. It fetches the model by index and passes all three values on.
 */
package app.store.collections

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import co.garrebex.psstore.v2.model.CategoryModel

class CategoryItemKeyLambda(
    private val itemContent: (LazyGridItemSpanScope, Int, CategoryModel) -> GridItemSpan,
    private val categories: List<CategoryModel>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        p1: LazyGridItemSpanScope,
        p2: Int,
    ): GridItemSpan {
        // An index outside categories throws here, before itemContent is called.
        val model = categories[p2]
        return itemContent.invoke(p1, p2, model)
    }
}
