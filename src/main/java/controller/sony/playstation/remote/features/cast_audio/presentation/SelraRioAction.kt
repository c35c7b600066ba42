package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import co.garrebex.fluttv.community.Community
import app.media2.Album
import app.media2.LocalMedia

sealed class SelraRioAction {
    object Refresh : SelraRioAction()
    object Load : SelraRioAction()
    object Exit : SelraRioAction()
    object Resume : SelraRioAction()
    object Retry : SelraRioAction()
    object Hide : SelraRioAction()
    class CloseListMusic : SelraRioAction()
    class FetchGetAudio(val context: Context) : SelraRioAction()
    class PreviousMedia(val context: Context) : SelraRioAction()
    /**
     * isNextButton matters only in TWO_SHOT mode: true moves on to another track, false casts the
     * current index again.
     */
    class NextMedia(val context: Context,val isNextButton: Boolean = false) : SelraRioAction()
    class PlayPauseMedia(val context: Context) : SelraRioAction()
    class ChangeSeek(val seekingInfo: Community.SeekingInfo) : SelraRioAction()
    class ShuffleAction(val isShuffle: Boolean) : SelraRioAction()
    class ShowCastAudio(
        val isCast: Boolean,
        val audio: LocalMedia?,
        val context: Context?,
        val audioIndex: Int?
    ) : SelraRioAction()
    /**
     * A null context or index does not play anything; it clears the list and resets the cast
     * state.
     */
    class ShowCastAudioPosition(
        val context: Context?,
        val indexAudio: Int?
    ) : SelraRioAction()
    /**
     * A null album switches back to the full audio list.
     */
    class SelectAlbum(val album: Album?) : SelraRioAction()
    class ShowListAlbum(val isShow: Boolean = false) : SelraRioAction()
}
