/*
 * Composable that stacks the cast-audio playback controls and an optional banner ad in a Column.
 * Each control callback turns a tap into a CastAudioAction passed to viewModel.applyAction, and
 * the starting callback also launches castSession.e() in the caller's scope. The flags shown by
 * the controls are read from uiState on each recomposition, so they follow state changes with no
 * extra wiring.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ads.BannerAdSection
import selrario.CastAudioState
import controller.sony.playstation.remote.features.local_image.presentation.PlaybackControls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

@Composable
fun CastAudioContent(
    context: Context,
    any: Boolean,
    uiState: State<CastAudioState>,
    viewModel: CastAudioViewModel,
    scope: CoroutineScope,
    castSession: z3_2
) {
    Column {
        // The controls exist only while isCast is true; when it is false, only the banner branch
        // can render.
        if (uiState.value.isCast) {

            PlaybackControls(
                context = context,
                isFirst = {
                    viewModel.applyAction(CastAudioAction.StartCastEvent)
                    scope.launch {
                        castSession.e()
                    }
                },
                isLast = {
                    viewModel.applyAction(CastAudioAction.StopCastEvent)
                },
                isPlaying = uiState.value.audioCurrent,
                isShuffle = uiState.value.enablePrevious,
                isMuted = {
                    viewModel.applyAction(
                        CastAudioAction.OpenSettingsEvent(context)
                    )
                },
                isRepeat = uiState.value.enableNext,
                isSubtitles = uiState.value.mediaStateInfo,
                onGetPermissionStatus = {
                    viewModel.applyAction(
                        CastAudioAction.OpenAppSettingsEvent(context)
                    )
                },
                onStartPlayback = {
                    viewModel.applyAction(
                        CastAudioAction.OpenPermissionEvent(context, true)
                    )
                }
            )
        }
        // The banner is only shown while the flag is off
        if (!any) {
            BannerAdSection()
        }
    }
}
