package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.State
import selrario.SelraRioState

class ToggleMuteAction (
    private val viewModel: SelraRioViewModel,
    private val uiState: State<SelraRioState>
) : () -> Unit {

    /**
     * Reads uiState.value at each call, not at construction, so every invocation negates the flag
     * current at that moment.
     */
    override fun invoke() {
        viewModel.applyAction(
            SelraRioAction.SetMutedAction(
                isMuted = !uiState.value.isShuffle
            )
        )
    }
}
