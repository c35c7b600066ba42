/*
 * Chooses between the album list and the image grid for the local image screen, based only on the
 * given state.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.localimage.ui.showAlbums
import app.localimage.ui.showImages
import app.localimage.ui2.ImageLocalState

@Composable
internal fun ImageLocalBodyContent(
    viewModel: ImageLocalViewModel,
    context: Context,
    uiState: ImageLocalState,
    padding: PaddingValues,
) {
    // When isShowAlbum is true, albums render together with the current album; otherwise the image
    // list renders.
    if (uiState.isShowAlbum) {
        showAlbums(
            uiState.albums,
            viewModel,
            uiState.albumCurrent
        )
    } else {
        showImages(uiState.images, viewModel, context)
    }
}
