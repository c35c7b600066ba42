package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import selrario.CastAudioState

/**
 * audios must be non-null and hold every index asked for, or the !! or the lookup throws.
 * The track is cached per index and audio list, so a new list is read afresh.
 */
fun AudioItemsContent(
    audioList: State<CastAudioState>,
    showDialog: MutableState<Boolean>,
    viewModel: CastAudioViewModel,
    context: Context
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = remember(index, audioList.value.audios) { audioList.value.audios!![index] }
    LocalMediaItem(
        localMedia = item,
        onClick = AudioItemClickHandler(showDialog, viewModel, context, index)
    )
}
