package app.store.collections

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Resolves the grid span of an item from its index and the item itself.
class CollectionsItemKeyLambda(
    private val block: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Throws IndexOutOfBoundsException if the grid asks for an index beyond the items list.
        return block(scope, index, items[index])
    }
}
