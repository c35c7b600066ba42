/*
 * A no-argument callback that runs three steps in order. It dispatches Exit when an album is
 * selected, which restores the full list, and closes the album list. It then raises the loading
 * flag before launching observeCastAudioCoroutine for the session on an IO coroutine in the given
 * scope.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.AudioCastSession
import uistate.MutableBoolState
import uistate.StateHolder

class ReconnectAction(
    private val session : AudioCastSession,
    private val isLoading: MutableBoolState<Boolean>,
    private val uiState: StateHolder<CastAudioState>,
    private val viewModel: CastAudioViewModel,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        val state = uiState.value
        if (state.albumCurrent != null) {
            viewModel.applyAction(CastAudioAction.Exit)
        }
        viewModel.applyAction(CastAudioAction.ShowListAlbum(false))
        isLoading.value = true
        scope.launch(Dispatchers.IO) {
            observeCastAudioCoroutine(session)
        }
    }
}
