/*
 * Chooses the body of the cast video screen from the current state. When isShowAlbum is true it
 * shows the album list with the selected album; otherwise it shows the current videos.
 */
package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import jaltedor.ui.AlbumsContent
import jaltedor.ui.VideosContent
import lanravo.state.CastVideoState

/**
 * Body content taking PaddingValues; it draws from the CastVideoState held in uiState.
 */
class CastVideoBodyLambda(
    private val viewModel: CastVideoViewModel,
    private val context: Context,
    private val uiState: State<CastVideoState>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Reading uiState.value inside the composable makes the body recompose whenever the state
        // changes.
        val state = uiState.value
        if (state.isShowAlbum) {
            AlbumsContent(
                albums = state.albums,
                viewModel = viewModel,
                albumCurrent = state.albumCurrent
            )
        } else {
            VideosContent(
                videos = state.videos,
                viewModel = viewModel,
                context = context
            )
        }
    }
}
