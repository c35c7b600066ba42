/*
 * Holds the gallery and casting state and turns each ImageLocalAction into a state update, often
 * by re-dispatching another action through applyAction. Albums load on the IO dispatcher. Stepping
 * between images goes through ShowCastImagePosition, which casts the image at an index and records
 * it as current. castImage reads the file path from MediaStore, builds a URL for it on the local
 * Ktor server and hands that URL and the content URI to the Connect SDK repository.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import androidx.lifecycle.viewModelScope
import logging.Logger2
import android.content.Context
import android.provider.MediaStore
import controller.sony.playstation.remote.ultil.server.KtorServer
import app.connect.ConnectSdkViewModel
import app.localimage.ui2.ImageLocalState
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.media.ServerAddress
import app.base.BaseViewModel
import app.media2.LocalMedia

class ImageLocalViewModel(
    val connectSDKUseCase: ConnectSdkViewModel) :
    BaseViewModel<ImageLocalState, Any?, ImageLocalAction>() {
    private val tag = ImageLocalViewModel::class.java.simpleName

    private val mutableState: MutableStateFlow<ImageLocalState> =
        MutableStateFlow<ImageLocalState>(ImageLocalState())

    override fun getMutableState(): MutableStateFlow<ImageLocalState> {
        return mutableState
    }

    override fun handleAction(action: ImageLocalAction) {
        if (action == ImageLocalAction.ResetAction) {
            // With a null index and context, ShowCastImagePosition takes its branch that clears
            // isCast, imageCurrent and indexImage.
            applyAction(ImageLocalAction.ShowCastImagePosition(null, null))
        } else if (action == ImageLocalAction.CloseMediaAction) {
            // Clears the cast state before the repository closes the media.
            applyAction(ImageLocalAction.ResetAction)
            connectSDKUseCase.repository.closeMedia()
        } else if (action is ImageLocalAction.FetchGetImages) {
            // Runs in viewModelScope, so loading stops when the view model is cleared.
            viewModelScope.launch(Dispatchers.IO) {
                GetAlbumCoroutine(action.context, this@ImageLocalViewModel)
            }
        } else if (action is ImageLocalAction.NextMedia) {
            val index = state.value.indexImage
            if (index != null) {
                // Moves forward only while a next image exists. With 5 images and index 4, 4 + 1 <
                // 5 fails and nothing is sent.
                if (index + 1 < state.value.images.size) {
                    applyAction(
                        ImageLocalAction.ShowCastImagePosition(
                            action.context,
                            index + 1
                        )
                    )
                }
            }
        } else if (action is ImageLocalAction.PreviousMedia) {
            // Stops at the first image, since index 0 gives -1.
            if (state.value.indexImage != null && (state.value.indexImage!! - 1) >= 0) {
                val indexImage = state.value.indexImage!!
                applyAction(
                    ImageLocalAction.ShowCastImagePosition(
                        action.context,
                        indexImage - 1
                    )
                )
            }
        } else if (action == ImageLocalAction.RefreshAction) {
            updateState(state.value.copy(isCast = true))
        } else if (action is ImageLocalAction.SelectAlbum) {
            // An album missing from mapAlbums is ignored. Otherwise its images replace the list
            // and the album menu closes.
            val listImg = state.value.mapAlbums.get(action.album.albumId)
            if (listImg != null) {
                updateState(
                    state.value.copy(
                        isShowAlbum = false,
                        images = listImg,
                        albumCurrent = action.album
                    )
                )
            }
        } else if (action is ImageLocalAction.ShowCastImage) {
            if (action.isCast) {
                // A missing image or context skips the cast, but the state below still records the
                // given image and index.
                if (action.image != null && action.context != null) {
                    castImage(action.image, action.context)
                }

                updateState(
                    state.value.copy(
                        isCast = true,
                        imageCurrent = action.image,
                        indexImage = action.imageIndex
                    )
                )
            } else {
                updateState(state.value.copy(isCast = false))
            }
        } else if (action is ImageLocalAction.ShowCastImagePosition) {
            if (action.indexImage != null && action.context != null) {
                // The index must lie within images, because get throws otherwise. Next and
                // previous check the bounds before sending it.
                val currentImg = state.value.images.get(action.indexImage)
                castImage(currentImg, action.context)
                updateState(
                    state.value.copy(
                        imageCurrent = currentImg,
                        indexImage = action.indexImage
                    )
                )
            } else
                updateState(
                    state.value.copy(
                        isCast = false,
                        imageCurrent = null,
                        indexImage = null
                    )
                )
        } else if (action == ImageLocalAction.ToggleMenuAction) {
            updateState(state.value.copy(isShowAlbum = !(state.value.isShowAlbum)))
        }
    }


    fun castImage(image: LocalMedia, context: Context) {
        val contentUri = image.contentUri
        val projection = arrayOf<String>(MediaStore.MediaColumns.DATA)
        val cursor = context.getContentResolver()
            .query(contentUri, projection, null, null, null)

        // Stays empty when the cursor is null or has no row, and the URL is still built and cast
        // with it.
        var filePath = ""
        if (cursor != null) {
            try {
                val columnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex)
                }
            } finally {
                // The cursor is closed even when getColumnIndexOrThrow throws because the DATA
                // column is missing.
                cursor.close()
            }
        }
        // Encodes the whole path as one query value. For example, "a b.jpg" becomes "/a b.jpg" and
        // then "%2Fa+b.jpg".
        val absPath = URLEncoder.encode("/" + filePath, "UTF-8")
        val localMediaUrl =
            "http://" + ServerAddress.localIpAddress(context) + ":" + KtorServer.port + "/image?file=" + absPath
        val title = pathOf(context, contentUri)
        // Falls back to an empty type when the resolver reports none.
        val mimeType = context.contentResolver.getType(contentUri) ?: ""
        connectSDKUseCase.repository.castUri(contentUri, title, mimeType, localMediaUrl)
        Logger2.tag(tag).debug(localMediaUrl)
    }





}
