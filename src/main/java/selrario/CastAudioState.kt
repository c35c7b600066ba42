/*
 * An immutable snapshot that CastAudioViewModel replaces through copy(). audios is the list being
 * navigated, allAudios the full list restored on Exit, and mapAlbums holds per-album lists keyed
 * by albumId. indexAudio points into audios, and enableNext and enablePrevious are derived from
 * it.
 */
package selrario

import co.garrebex.fluttv.community.Community
import java.util.LinkedHashMap
import app.media2.Album
import app.media2.LocalMedia

data class CastAudioState(
    val albums: List<Album>? = null,
    val isShowAlbum: Boolean = false,
    val audios: List<LocalMedia>? = null,
    val allAudios: List<LocalMedia>? = null,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val albumCurrent: Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = LinkedHashMap(),
    val isCast: Boolean = false,
    val audioCurrent: LocalMedia? = null,
    val indexAudio: Int? = null,
    val enableNext : Boolean = false,
    val enablePrevious : Boolean = false,
    val isShuffle : Boolean = false,
    val volumeInfo : Community.VolumeInfo? = null,
    val replayAudio : Boolean = false,
    val shotMode: ShotMode = ShotMode.NONE,
    val closeListMusic : Boolean = false,
    val isShowDialogSupport: Boolean = false
    )
