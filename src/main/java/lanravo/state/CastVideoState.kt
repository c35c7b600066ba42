/*
 * Holds one immutable snapshot of the cast-video screen: albums and videos, current selections,
 * playback and seek info, and control flags.
 */
package lanravo.state

import app.media2.Album
import app.media2.LocalMedia
import co.garrebex.fluttv.community.Community

/**
 * Updates are made by copy; defaults give empty collections, indexVideo 0, and false flags.
 */
data class CastVideoState(
    val isShowAlbum: Boolean = false,
    val albums: List<Album> = mutableListOf(),
    val videos: List<LocalMedia> = mutableListOf(),
    val albumCurrent : Album? = null,
    val mapAlbums: Map<Long, List<LocalMedia>> = hashMapOf(),
    val isCast: Boolean = false,
    val videoCurrent: LocalMedia? = null,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val indexVideo: Int? = 0,
    val enableNext: Boolean = false,
    val enablePrevious: Boolean = false,
    val isAutoPlay: Boolean = false,
    val isShowDialogSupport: Boolean = false
)
