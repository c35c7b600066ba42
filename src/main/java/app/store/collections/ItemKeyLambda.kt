package app.store.collections

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Lets an item span all six grid columns.
object ItemKeyLambda : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        // Must equal the column count in CollectionsStoreView to fill a row.
        return GridItemSpan(6)
    }
}
