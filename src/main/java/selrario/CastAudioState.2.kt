/*
 * Immutable state of the audio-cast screen: the albums and tracks found, the current album and
 * track, and the TV's playback, seek and volume info. A new state starts with isLoading true and
 * nothing chosen.
 */
package selrario

import co.garrebex.fluttv.community.Community
import app.media2.Album
import app.media2.LocalMedia

/**
 * copy is shallow, so a state and its copies share the same albums MutableList; changing that list
 * in place changes all of them.
 */
data class CastAudioState(
    val isLoading: Boolean = true,
    val albums: MutableList<Album> = ArrayList(),
    val isShowAlbum: Boolean = false,
    val audios: List<LocalMedia>? = null,
    val allAudios: List<LocalMedia>? = null,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val albumCurrent: Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = HashMap(),
    val isCast: Boolean = false,
    val audioCurrent: LocalMedia? = null,
    val indexAudio: Int? = null,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val isShuffle: Boolean = false,
    val volumeInfo: Community.VolumeInfo? = null,
    val isShowDialogSupport: Boolean = false,
    val replayAudio: ShotMode = ShotMode.NONE,
    val closeListMusic: Boolean = false
)
