/*
 * Fills the cast audio list in a fixed order: header, audio rows, Album header, album grid, then
 * one trailing item. Both lists are read from uiState when this builder runs. Each section gets
 * the shared view model, loading flag, scope and session, so taps can dispatch actions and start
 * session work.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import selrario.CastAudioState
import selrario.ItemComposableHolder
import kotlinx.coroutines.CoroutineScope
import m0.z3_2

fun LazyListScope.LazyColumnContent(
    minItems: Int,
    maxItems: Int,
    viewModel: CastAudioViewModel,
    loadingState: MutableState<Boolean>,
    scope: CoroutineScope,
    uiState: State<CastAudioState>,
    session: z3_2,
    context: Context
) {
    item {
        CastAudioHeaderItem(
            session = session,
            loadingState = loadingState,
            uiState = uiState,
            viewModel = viewModel,
            scope = scope
        )
    }

    val audioListData = getUiState(uiState).allAudios
    // A null or empty audio list adds no rows; with 7 audios and minItems 3, only 3 rows are
    // added.
    if (!audioListData.isNullOrEmpty()) {
        // All audio rows report one content type, so Compose can reuse any row for another.
        items(count = minOf(audioListData.size, minItems),
            contentType = { Int::class.java },
            itemContent = AudioItemsContent(
                audioList = uiState,
                showDialog = loadingState,
                viewModel = viewModel,
                context = context
            ))
    }

    item {
        SeeAllHeader(
            session = session,
            loadingState = loadingState,
            uiState = uiState,
            viewModel = viewModel,
            scope = scope
        )
    }

    val albumListData = getUiState(uiState).albums
    if (albumListData.isNotEmpty()) {
        // With 10 albums and maxItems 6, the grid gets 6 cells, indices 0 to 5.
        gridItems(
            count = minOf(albumListData.size, maxItems),
            itemContent = { index ->
                GridItemsContent(
                    uiState = uiState,
                    viewModel = viewModel,
                    loadingState = loadingState,
                    scope = scope,
                    session = session,
                    index = index
                )
            }
        )
    }

    item(content = ItemComposableHolder.itemComposable)
}
