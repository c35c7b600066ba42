/*
 * Click action for the See all link: it leaves any open album, shows the album list, raises the
 * loading flag and runs loadAudios on the IO dispatcher.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import selrario.CastAudioState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

class ReloadHandler(
    private val session: z3_2,
    private val loadingState: MutableState<Boolean>,
    private val uiState: State<CastAudioState>,
    private val viewModel: CastAudioViewModel,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // State is read once per tap; Exit is sent only when albumCurrent is set, and always
        // before ShowListAlbum.
        val uiStateValue = getUiState(uiState)
        uiStateValue.albumCurrent?.let {
            viewModel.handleAction(action = CastAudioAction.Exit)

        }
        viewModel.handleAction(action = CastAudioAction.ShowListAlbum())
        loadingState.value = true
        scope.launch(Dispatchers.IO) {
            loadAudios(session)
        }
    }
}
