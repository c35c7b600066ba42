/*
 * Fills a lazy list from the selected mapping: its converted entries are sorted by key ordinal,
 * each one becomes a MappingEntryItem row, and a spacer item closes the list.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import co.garrebex.mldatabase.models.Mapping
import controller.sony.playstation.remote.features.mapping.models.MappingType
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import mapping.MappingTypeConverter
import app.saveexit.SpacerHolder

internal class MappingListContent2(
    private val viewModel: ModalBottomSheetState,
    private val selectedMapping: MutableState<Mapping?>,
    private val selectedPair: MutableState<Pair<MappingType?, MappingType?>>,
    private val scope: CoroutineScope,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val entries: List<Map.Entry<MappingType, MappingType>> =
            MappingTypeConverter.convertMappings(unwrapMapping(selectedMapping).mapping)
                .entries.toMutableList()
        // Sorting by key ordinal fixes the row order, whatever order the converter's map iterates
        // in.
        val sorted = entries.sortedWith(MappingTypeEntryComparator())

        // Passing sorted as both entries and allEntries keeps the index-based corner rounding
        // aligned with the real first and last rows.
        lazyListScope.items(
            count = sorted.size,
            key = null,
            contentType = EntryIndexLookup(sorted),
        ) { index ->
            MappingEntryItem(
                entries = sorted,
                allEntries = sorted,
                scope = scope,
                selectedPair = selectedPair,
                viewModel = viewModel
            ).invoke(this, index)
        }
        // Added after the entry rows, so the spacer is always the last item.
        lazyListScope.item(
            key = null,
            contentType = null,
            content = SpacerHolder.spacerItem
        )
    }
}
