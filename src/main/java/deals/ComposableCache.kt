package deals

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ads.limit.SmallNativeAdSection

/**
 * Cache for composables to be used in DealsStoreView.
 */
object ComposableCache {
    /**
     * Held in an object, so every use shares one lambda instance.
     */
    val composableCache: (@Composable LazyGridItemScope.() -> Unit) = {
        SmallNativeAdSection()
    }
}
