/*
 * Renders one album cell of the grid and wires its click to an ItemClickHandler.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import m0.z3_2

@Composable
fun GridItemsContent(
    uiState: State<CastAudioState>,
    viewModel: CastAudioViewModel,
    loadingState: MutableState<Boolean>,
    scope: CoroutineScope,
    session: z3_2,
    index: Int
) {
    // Cached per index: albums is read again only when index changes, so a replaced list at the
    // same index keeps the earlier album, and index must be below albums.size.
    val album = remember(
        key1 = index,
        calculation = { getUiState(uiState).albums[index] }
    )
    AlbumItem(
        item = album,
        onClick = ItemClickHandler(
            viewModel = viewModel,
            loadingState = loadingState,
            scope = scope,
            session = session
        )
    )
}
