/*
 * Gives each category tile a span of 3 grid columns, whatever scope, index or model it receives,
 * which is half the span of 6 that CategoryItemKeyFactory returns.
 */
package app.store.collections

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import co.garrebex.psstore.v2.model.CategoryModel

object CategoryGridItemKeyFactory : Function3<LazyGridItemSpanScope, Int, CategoryModel, GridItemSpan> {
    override fun invoke(
        p1: LazyGridItemSpanScope,
        p2: Int,
        p3: CategoryModel,
    ): GridItemSpan = GridItemSpan(3)
}
