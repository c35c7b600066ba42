/*
 * Gives any grid item a fixed span of 6 columns, twice the 3 used for each category tile.
 */
package app.store.collections

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object CategoryItemKeyFactory : Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(6)
}
