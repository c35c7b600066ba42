@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.runtime.MutableState
import controller.sony.playstation.remote.features.mapping.models.MappingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

internal class MappingSelectAction(
    private val entry: Map.Entry<MappingType, MappingType>,
    private val scope: CoroutineScope,
    private val selectedEntry: MutableState<Pair<MappingType?, MappingType?>>,
    private val viewModel: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        // The pair is stored before the show coroutine is launched, so it is set even if showing is
        // delayed or cancelled.
        selectedEntry.value = Pair(entry.key, entry.value)
        scope.launch {
            viewModel.show()
        }
    }
}
