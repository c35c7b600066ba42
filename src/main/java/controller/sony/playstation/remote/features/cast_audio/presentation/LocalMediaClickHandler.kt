package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.media2.LocalMedia

/**
 * Click callback for a local media row: p1 is the row index and p2 the item, sent on as
 * audioIndex and audio.
 */
class LocalMediaClickHandler(
    private val loadingState: MutableState<Boolean>,
    private val viewModel: CastAudioViewModel,
    private val context: Context
) : Function2<Int, LocalMedia, Unit> {

    override fun invoke(p1: Int, p2: LocalMedia) {
            // Loading is cleared before the action is dispatched.
            loadingState.value = false
            viewModel.handleAction(
                action = CastAudioAction.ShowCastAudio(
                    isCast = true,
                    audio = p2,
                    context = context,
                    audioIndex = p1
                )
            )
    }
}
