/*
 * Lays out the local image screen as a column: casting playback controls on top while casting,
 * followed by an ad banner. Each control callback forwards an action to the view model.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ads.limit.BannerAdSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.localimage.ui2.ImageLocalState
import androidx.compose.material.ModalBottomSheetState

@Composable
internal fun ImageLocalContent(
    context: Context,
    state: ModalBottomSheetState,
    uiState: ImageLocalState,
    viewModel: ImageLocalViewModel,
    scope: CoroutineScope,
    showBanner: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The controls exist only while casting, and their callbacks map to the refresh, close,
        // previous and next actions.
        if (uiState.isCast) {
            PlaybackControls(
                context,
                {
                    viewModel.handleAction(ImageLocalAction.RefreshAction)
                    // The sheet scroll is a suspend call, so it is launched in the passed scope
                    // after the refresh action is sent, rather than running inside the click
                    // handler itself.
                    scope.launch {
                        ImageLocalCastScrollSuspend(state)
                    }
                },
                { viewModel.handleAction(ImageLocalAction.CloseMediaAction) },
                uiState.imageCurrent,
                true,
                { viewModel.handleAction(ImageLocalAction.PreviousMedia(context)) },
                true,
                null,
                { },
                { viewModel.handleAction(ImageLocalAction.NextMedia(context)) }
            )
        }
        if (!showBanner) {
            BannerAdSection()
        }
    }
}
