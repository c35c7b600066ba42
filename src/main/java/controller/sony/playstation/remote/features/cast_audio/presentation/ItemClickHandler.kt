/*
 * Handles a tap on an album: it selects the album, shows the album list, raises the shared loading
 * flag and starts PollCoroutine on the IO dispatcher without waiting.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.MutableState
import app.media2.Album
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

class ItemClickHandler(
    private val viewModel: CastAudioViewModel,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val session: z3_2
) : Function1<Album, Unit> {

    override fun invoke(p1: Album) {
            viewModel.handleAction(action = CastAudioAction.SelectAlbum(album = p1))
            viewModel.handleAction(action = CastAudioAction.ShowListAlbum())
            // Set before the launch, so the flag is already true while the session work runs.
            loadingState.value = true
            scope.launch(Dispatchers.IO){
                PollCoroutine(session = session)
            }
    }
}
