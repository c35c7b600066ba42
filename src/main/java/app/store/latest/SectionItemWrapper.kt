/*
 * Adapts SectionItemSpacing to the grid's index-based span callback by looking up the section at
 * each index. An index beyond items throws.
 */
package app.store.latest

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import co.garrebex.psstore.v2.model.LatestTab

class SectionItemWrapper(
    private val contentFactory: SectionItemSpacing,
    private val items: List<LatestTab.GameSectionData>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return contentFactory.invoke(scope, items[index])
    }
}
