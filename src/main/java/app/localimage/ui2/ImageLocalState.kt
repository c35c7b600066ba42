/*
 * Screen state for local media: albums, media lists, a Long-keyed media map, current selections
 * and a cast flag.
 */
package app.localimage.ui2

import app.media2.Album
import app.media2.LocalMedia

/**
 * By default everything is empty or null, with indexImage 0.
 */
data class ImageLocalState(
        val isShowAlbum: Boolean = false,
        val albums: MutableList<Album> = ArrayList(),
        val images: MutableList<LocalMedia> = ArrayList(),
        val albumCurrent: Album? = null,
        val mapAlbums: Map<Long, MutableList<LocalMedia>> = HashMap(),
        val isCast: Boolean = false,
        val imageCurrent: LocalMedia? = null,
        val indexImage: Int? = 0

)
