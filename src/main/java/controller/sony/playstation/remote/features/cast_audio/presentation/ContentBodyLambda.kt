/*
 * Draws the cast audio screen body as one LazyColumn padded 20dp on every side, with rows built by
 * LazyColumnContent. Every argument is passed through unchanged, so the header, audio rows and
 * album grid built there all get the same view model, loading flag, coroutine scope and session.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import selrario.CastAudioState
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import m0.z3_2

@Composable
fun ContentBodyLambda(
    listState: LazyListState,
    minItems: Int,
    maxItems: Int,
    viewModel: CastAudioViewModel,
    loadingState: MutableState<Boolean>,
    scope: CoroutineScope,
    uiState: State<CastAudioState>,
    session: z3_2,
    context: Context
) {
    // The caller owns listState, so the scroll position survives recomposition of this body.
    LazyColumn(
        modifier = Modifier.padding(all = 20.dp),
        state = listState,
        content = {
            LazyColumnContent(
                minItems = minItems,
                maxItems = maxItems,
                viewModel = viewModel,
                loadingState = loadingState,
                scope = scope,
                uiState = uiState,
                session = session,
                context = context
            )
        }
    )
}
