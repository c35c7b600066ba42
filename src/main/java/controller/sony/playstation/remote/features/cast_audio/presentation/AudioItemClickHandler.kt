/*
 * Builds a track click callback that closes the dialog, asks the view model to cast the tapped
 * audio with its list index, then clears the album choice with SelectAlbum(null).
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.media2.LocalMedia

fun AudioItemClickHandler(
    showDialog: MutableState<Boolean>,
    viewModel: CastAudioViewModel,
    context: Context,
    index: Int
): (LocalMedia) -> Unit = {
    showDialog.value = false
    viewModel.handleAction(
        CastAudioAction.ShowCastAudio(
            isCast = true,
            audio = it,
            context = context,
            audioIndex = index
        )
    )
    viewModel.handleAction(CastAudioAction.SelectAlbum(null))
}
