package deals

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Lets the ad item take the full row of the 3-column grid.
 */
object ItemSpacingProvider : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Three must match GridCells.Fixed(3) in DealsStoreView to fill the row.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(3)
    }
}
