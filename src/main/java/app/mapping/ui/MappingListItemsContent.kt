/*
 * Adds the default-mapping tile to a lazy list, followed by a 16 dp spacer. The tile is marked
 * selected when no mapping in the flow is active. Selecting it hides the dialog, stores the
 * mapping and updates the audio session.
 */
package app.mapping.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import co.garrebex.mldatabase.models.Mapping

import controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel

import kotlinx.coroutines.CoroutineScope

import session.AudioCastSession

import theme.HeightSpacer

@Composable
fun LazyItemScope.MappingListItemsContent(
        mappingsFlow: State<List<Mapping>>,
        mappingViewModel: MappingViewModel,
        selectedIdState: MutableLongState,
        scope: CoroutineScope,
        isVisibleState: MutableState<Boolean>,
        mappingState: MutableState<Mapping?>,
        viewModel: AudioCastSession
    ) {
        // With no active mapping, the default mapping counts as the selected one
        val isAutoSelected = mappingsFlow.value.find { it.isActive } == null
        val item =
            mappingViewModel.defaultMapping
        // An empty list also counts, since find returns null, and the default mapping's id is then
        // written into selectedIdState during composition. With an active mapping, for example [A
        // active, B], the id is left unchanged.
        if (isAutoSelected) {
            selectedIdState.longValue =
                item.id
        }

        // A new select handler is built on every recomposition, capturing the current scope and
        // states.
        MappingTile(
            mapping =
                item,
            isSelected = isAutoSelected,
            onSelect = MappingSelectHandler2(scope, isVisibleState, mappingState, viewModel)
        )
        HeightSpacer(16.dp)
    }
