/*
 * Declares the cast-audio actions as one sealed type for a when with no else branch. Each subtype
 * is a plain class or object, so two instances with equal fields still compare unequal.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import co.garrebex.fluttv.community.Community
import app.media2.Album
import app.media2.LocalMedia

sealed class CastAudioAction {
    object Refresh : CastAudioAction()
    object Load : CastAudioAction()
    object Exit : CastAudioAction()
    object Resume : CastAudioAction()
    object Retry : CastAudioAction()
    object Hide : CastAudioAction()
    class CloseListMusic : CastAudioAction()
    class FetchGetAudio(val context: Context) : CastAudioAction()
    class PreviousMedia(val context: Context) : CastAudioAction()
    /**
     * A NextMedia built from a context alone gets isNextButton = false; the playback steps here
     * take a non-null Context.
     */
    class NextMedia(val context: Context,val isNextButton: Boolean = false) : CastAudioAction()
    class PlayPauseMedia(val context: Context) : CastAudioAction()
    class ChangeSeek(val seekingInfo: Community.SeekingInfo) : CastAudioAction()
    class ShuffleAction(val isShuffle: Boolean) : CastAudioAction()
    class ShowCastAudio(
        val isCast: Boolean,
        val audio: LocalMedia?,
        val context: Context?,
        val audioIndex: Int?
    ) : CastAudioAction()
    class ShowCastAudioPosition(
        val context: Context?,
        val indexAudio: Int?
    ) : CastAudioAction()
    class SelectAlbum(val album: Album?) : CastAudioAction()
    class ShowListAlbum(val isShow: Boolean = false) : CastAudioAction()
}
