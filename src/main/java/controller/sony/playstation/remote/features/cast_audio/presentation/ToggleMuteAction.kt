/*
 * Callable that sends SetMutedAction to the view model, with isMuted set to the inverse of
 * uiState's isShuffle as read when invoke runs.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.State
import selrario.CastAudioState

class ToggleMuteAction (
    private val viewModel: CastAudioViewModel,
    private val uiState: State<CastAudioState>
) : () -> Unit {

    override fun invoke() {
        viewModel.applyAction(
            CastAudioAction.SetMutedAction(
                isMuted = !uiState.value.isShuffle
            )
        )
    }
}
