/*
 * Spans the top pager item across three columns, a full row of the latest-store grid, whatever the
 * scope.
 */
package app.store.latest

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object EmptySpacingItem : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(3)
    }
}
