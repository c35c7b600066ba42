package deals

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import co.garrebex.psstore.v2.model.DealsTab

/**
 * Lets every game section take the full row of the 3-column grid.
 */
object GameSectionSpacingProvider : (LazyGridItemSpanScope, DealsTab.GameSectionData) -> GridItemSpan {
    /**
     * The section is ignored; every section spans three cells, matching GridCells.Fixed(3) in
     * DealsStoreView.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        section: DealsTab.GameSectionData,
    ): GridItemSpan {
        return GridItemSpan(3)
    }
}
