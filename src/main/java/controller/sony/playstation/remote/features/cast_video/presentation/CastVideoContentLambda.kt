/*
 * Builds a top-aligned, horizontally centred column for the cast video screen, with playback
 * controls while casting and a banner ad below them. Every control callback only forwards a
 * CastVideoAction to the view model. The media, the navigation flags and the playback info all
 * come from the state read from uiState.
 */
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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import lanravo.state.CastVideoState

@OptIn(ExperimentalMaterialApi::class)
class CastVideoContentLambda(
    private val context: Context,
    private val stateHolder: ModalBottomSheetState,
    private val uiState: State<CastVideoState>,
    private val viewModel: CastVideoViewModel,
    private val scope: CoroutineScope,
    private val showIndicator: Boolean,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val state = uiState.value
            // The controls appear only while isCast is set, and the previous and next buttons
            // follow enablePrevious and enableNext.
            if (state.isCast) {
                // On opening the cast picker, ShowLoading is dispatched before the sheet opens.
                // Because show() suspends, it runs in a coroutine on the passed scope.
                PlaybackControls(
                    context = context,
                    onOpenCast = {
                        viewModel.applyAction(CastVideoAction.ShowLoading)
                        scope.launch { stateHolder.show() }
                    },
                    onClose = {
                        viewModel.applyAction(CastVideoAction.CloseMedia)
                    },
                    media = state.videoCurrent,
                    hasPrevious = state.enablePrevious,
                    onPrevious = {
                        viewModel.applyAction(CastVideoAction.PreviousMedia(context))
                    },
                    hasNext = state.enableNext,
                    stateInfo = state.mediaStateInfo,
                    onPlay = {
                        viewModel.applyAction(CastVideoAction.PlayPauseMedia(context))
                    },
                    onNext = {
                        viewModel.applyAction(CastVideoAction.NextMedia(context))
                    }
                )
            }
            // The banner ad is left out whenever showIndicator is true.
            if (!showIndicator)
                BannerAdSection()
        }
    }
}
