/*
 * Span function that takes the section but never reads it, so every section row spans all three
 * columns.
 */
package app.store.latest

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import co.garrebex.psstore.v2.model.LatestTab

object SectionItemSpacing : (LazyGridItemSpanScope, LatestTab.GameSectionData) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, section: LatestTab.GameSectionData): GridItemSpan {
        return GridItemSpan(3)
    }
}
