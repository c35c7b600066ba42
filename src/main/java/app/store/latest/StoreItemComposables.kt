package app.store.latest

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

object StoreItemComposables {
    // One shared instance, so the grid gets the same item content on every recomposition.
    @JvmField
    val spacerItem: @Composable LazyGridItemScope.() -> Unit = { SpacerItemLambda()(this) }
}
