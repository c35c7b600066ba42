package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ads.limit.BannerAdSection
import controller.sony.playstation.remote.features.local_image.presentation.PlaybackControls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2
import lanravo.state.LanraVoState

/**
 * Composable content held as an object, so its dependencies are captured once and it can be passed
 * where a composable lambda is expected.
 */
class LanraVoContentLambda(
    private val context: Context,
    private val stateHolder: z3_2,
    private val uiState: State<LanraVoState>,
    private val viewModel: LanraVoViewModel,
    private val scope: CoroutineScope,
    private val showIndicator: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val state = unwrapState(uiState)
            // Playback controls appear only while isCast is set; otherwise the column holds at
            // most the banner.
            if (state.isCast) {
                // playerProvider marks loading through the view model first, then launches
                // stateHolder.e() on scope without waiting for it.
                PlaybackControls(
                    context = context,
                    playerProvider = {
                        viewModel.applyAction(LanraVoAction.ShowLoading)
                        scope.launch { stateHolder.e() }
                    },
                    closeMediaPlayer = {
                        viewModel.applyAction(LanraVoAction.CloseMedia)
                    },
                    mediaImage = state.videoCurrent,
                    isMediaAvailableToMoveBack = state.enablePrevious,
                    moveLeft = {
                        viewModel.applyAction(LanraVoAction.PreviousMedia(context))
                    },
                    isMediaAvailableToMoveForward = state.enableNext,
                    mediaState = state.mediaStateInfo,
                    playPause = {
                        viewModel.applyAction(LanraVoAction.PlayPauseMedia(context))
                    },
                    moveRight = {
                        viewModel.applyAction(LanraVoAction.NextMedia(context))
                    }
                )
            }
            // The banner is shown only when showIndicator is false.
            if (!showIndicator)
                BannerAdSection()
        }
    }
}
