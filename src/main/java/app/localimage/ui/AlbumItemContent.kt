package app.localimage.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.media2.Album
import app.media2.MediaType
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel

/** Supplies album row content based on list index. */
class AlbumItemContent(
    private val album: Album?,
    private val viewModel: ImageLocalViewModel,
    private val albums: List<Album>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The lookup is cached per index and album list; the index must stay within albums, or the list access
        // throws.
        val item = remember(index, albums) { albums[index] }
        // Rows always render as image albums.
        albumItem(item, MediaType.IMAGE, album, AlbumClickHandler(viewModel))
    }
}
