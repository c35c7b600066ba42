package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import gallery.showAlbums
import gallery.showImages
import app.localimage.ui2.ImageLocalState

@Composable
internal fun ImageLocalBodyContent(
    viewModel: ImageLocalViewModel,
    context: Context,
    uiState: State<ImageLocalState>,
    padding: PaddingValues,
) {
    // isShowAlbum picks the album list, with the current album passed along, or else the flat list
    // of all images.
    if (readUiState(uiState).isShowAlbum) {
        showAlbums(
            readUiState(uiState).albums,
            viewModel,
            readUiState(uiState).albumCurrent
        )
    } else {
        showImages(readUiState(uiState).images, viewModel, context)
    }
}
