/*
 * Fills a lazy list with one item per StoreRegion value, and every row gets the same view model
 * and mutable selected-region state.
 */
package feedback2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import co.garrebex.psstore.v2.model.StoreRegion
import controller.sony.playstation.remote.features.setting.view.RegionViewModel

class RegionListBuilder(
    private val viewModel: RegionViewModel,
    private val selectedRegion: MutableState<StoreRegion>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val count = StoreRegion.values().size
        // With key set to null, Compose keys the items by their position in the list.
        scope.items(count, key = null, itemContent = RegionItemContent(viewModel, selectedRegion))
    }
}
