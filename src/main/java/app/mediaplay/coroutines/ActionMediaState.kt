/*
 * Immutable snapshot of a loading flag plus nullable playback state, seeking and volume info,
 * defaulting to empty.
 */
package app.mediaplay.coroutines

import co.garrebex.fluttv.community.Community

data class ActionMediaState(
    val isLoading: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaSeekingInfo: Community.SeekingInfo? = null,
    val volumeInfo: Community.VolumeInfo? = null
)
