package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ads.BannerAdSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.localimage.ui2.ImageLocalState
import m0.z3_2

@Composable
internal fun ImageLocalContent(
    context: Context,
    state: z3_2,
    uiState: State<ImageLocalState>,
    viewModel: ImageLocalViewModel,
    scope: CoroutineScope,
    showBanner: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Playback controls appear only while casting.
        if (readUiState(uiState).isCast) {
            PlaybackControls(
                context,
                {
                    viewModel.handleAction(ImageLocalAction.RefreshAction)
                    // The refresh action is dispatched first; the scroll runs in the caller's
                    // scope, so the click returns at once and the scroll ends with that scope.
                    scope.launch {
                        ImageLocalCastScrollSuspend(state)
                    }
                },
                { viewModel.handleAction(ImageLocalAction.CloseMediaAction) },
                uiState.value.imageCurrent,
                true,
                { viewModel.handleAction(ImageLocalAction.PreviousMediaAction(context)) },
                true,
                isControlType = null,
                { },
                { viewModel.handleAction(ImageLocalAction.NextMediaAction(context)) }
            )
        }
        // The banner is drawn only when showBanner is false.
        if (!showBanner) {
            BannerAdSection()
        }
    }
}
