/*
 * Lays out the audio screen as a BaseView with AllMusicTopBar on top and ContentBodyLambda as the
 * body; the navigator serves only the back action, while the view model, states, scope and session
 * go to the body.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.base.BaseView
import c0.j0_2
import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import m0.z3_2
import app.music.AllMusicTopBar
import navigation2.Navigator

/**
 * Forwards every state and callback to ContentBodyLambda. The back action is remembered per
 * navigator, so recompositions hand AllMusicTopBar the same lambda until a different navigator is
 * passed.
 */
@Composable
fun CastAudioScreenContent(
    castController: Navigator,
    changed: Int,
    settings: j0_2,
    isReady: Int,
    isCast: Int,
    viewModel: CastAudioViewModel,
    expandedState: MutableState<Boolean>,
    scope: CoroutineScope,
    uiState: State<CastAudioState>,
    castSession: z3_2,
    context2: Context
) {
    // navigateBack is remembered inside the topBar slot, so it lives as long as that slot stays
    // composed, and navigateUp runs only when AllMusicTopBar invokes it, not during composition.
    BaseView(
        topBar = {
            val navigateBack = remember(castController) { { castController.navigateUp() } }
            AllMusicTopBar(navigateBack)
        },
        content = {
            ContentBodyLambda(
                settings,
                isReady,
                isCast,
                viewModel,
                expandedState,
                scope,
                uiState,
                castSession,
                context2
            )
        }
    )
}
