/*
 * Lists the commands ImageLocalViewModel.handleAction acts on. Objects carry no data and are
 * matched with ==, while data classes carry the context, image or index a step needs.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import android.content.Context
import app.media2.Album
import app.media2.LocalMedia

sealed class ImageLocalAction {
    object CloseMediaAction : ImageLocalAction()

    data class FetchGetImages(val context: Context) : ImageLocalAction()

    data class NextMedia(val context: Context?) : ImageLocalAction()


    data class PreviousMedia(val context: Context?) : ImageLocalAction()

    /**
     * With isCast false the other fields are ignored and only the cast flag is cleared. A null
     * image or context skips sending but still records the image and index.
     */
    data class ShowCastImage(
        val isCast: Boolean = true,
        val image: LocalMedia?,
        val context: Context?,
        val imageIndex: Int?
    ) : ImageLocalAction()

    data class ShowCastImagePosition(val context: Context?, val indexImage: Int?) :
        ImageLocalAction()

    object RefreshAction : ImageLocalAction()
    data class SelectAlbum(val album: Album) : ImageLocalAction()
    object ToggleMenuAction : ImageLocalAction()
    object ResetAction : ImageLocalAction()

}
