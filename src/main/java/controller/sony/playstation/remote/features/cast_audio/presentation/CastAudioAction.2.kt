/*
 * Declares every cast-audio screen action as one sealed type, so a when over CastAudioAction can
 * cover each case without an else branch. Playback steps carry a nullable Context, seeking carries
 * a Community.SeekingInfo, and the album actions carry the Album or a visibility flag.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import co.garrebex.fluttv.community.Community
import app.media2.Album
import app.media2.LocalMedia

/**
 * Every action the cast-audio screen sends to CastAudioViewModel.handleAction. Objects carry no
 * data, and data classes carry what their action needs.
 */
sealed class CastAudioAction {
    object Refresh : CastAudioAction()
    object Load : CastAudioAction()
    object Retry : CastAudioAction()
    object Hide : CastAudioAction()
    object Exit : CastAudioAction()
    object Resume : CastAudioAction()

    /**
     * Data classes compare by value, so two ShowCastAudio with equal audio, context and index are
     * equal; isCast defaults to true and audioIndex to null.
     */
    data class ShowCastAudio(
        val isCast: Boolean = true,
        val audio: LocalMedia?,
        val context: Context?,
        val audioIndex: Int? = null,
    ) : CastAudioAction()

    /**
     * A NextMedia built from a context alone gets isNextButton = true.
     */
    data class NextMedia(val context: Context?, val isNextButton: Boolean = true) : CastAudioAction()
    data class PreviousMedia(val context: Context?) : CastAudioAction()
    data class PlayPauseMedia(val context: Context?) : CastAudioAction()
    data class ShowCastAudioPosition(val context: Context?, val indexAudio: Int?) : CastAudioAction()
    data class ShuffleAction(val isShuffle: Boolean) : CastAudioAction()
    data class ChangeSeek(val rqt: Community.SeekingInfo) : CastAudioAction()
    data class FetchGetAudio(val context: Context) : CastAudioAction()

    data class SelectAlbum(val album: Album?) : CastAudioAction()
    data class ShowListAlbum(val isShow: Boolean = false) : CastAudioAction()
    data class CloseListMusic(val closeListMusic: Boolean = false) : CastAudioAction()
}
