package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import co.garrebex.fluttv.community.Community
import app.media2.Album
import app.media2.LocalMedia

/**
 * Every action the cast-audio screen sends to SelraRioViewModel.handleAction. Objects carry no
 * data, and data classes carry what their action needs.
 */
sealed class SelraRioAction {
    object Refresh : SelraRioAction()
    object Load : SelraRioAction()
    object Retry : SelraRioAction()
    object Hide : SelraRioAction()
    object Exit : SelraRioAction()
    object Resume : SelraRioAction()

    /**
     * audioIndex defaults to null. AudioItemClickHandler always passes the tapped list position.
     */
    data class ShowCastAudio(
        val isCast: Boolean = true,
        val audio: LocalMedia?,
        val context: Context?,
        val audioIndex: Int? = null,
    ) : SelraRioAction()

    data class NextMedia(val context: Context?, val isNextButton: Boolean = true) : SelraRioAction()
    data class PreviousMedia(val context: Context?) : SelraRioAction()
    data class PlayPauseMedia(val context: Context?) : SelraRioAction()
    data class ShowCastAudioPosition(val context: Context?, val indexAudio: Int?) : SelraRioAction()
    data class ShuffleAction(val isShuffle: Boolean) : SelraRioAction()
    data class ChangeSeek(val rqt: Community.SeekingInfo) : SelraRioAction()
    data class FetchGetAudio(val context: Context) : SelraRioAction()

    /**
     * A null album is valid here, because AudioItemClickHandler sends SelectAlbum(null) after
     * casting a track.
     */
    data class SelectAlbum(val album: Album?) : SelraRioAction()
    data class ShowListAlbum(val isShow: Boolean = false) : SelraRioAction()
    data class CloseListMusic(val closeListMusic: Boolean = false) : SelraRioAction()
}
