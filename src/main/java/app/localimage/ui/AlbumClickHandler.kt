/*
 * Turns a tap on an album into a SelectAlbum action on the view model, so it fits anywhere an
 * (Album) -> Unit callback is expected.
 */
package app.localimage.ui

import app.media2.Album
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalAction
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel

/** Handles album selection events. */
class AlbumClickHandler(
    private val viewModel: ImageLocalViewModel
) : (Album) -> Unit {
    override fun invoke(album: Album) = viewModel.handleAction(ImageLocalAction.SelectAlbum(album))
}
