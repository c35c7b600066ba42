/*
 * Immutable snapshot of cast state: connected device, next/previous flags, playback info and
 * current media. Every field defaults to null or false.
 */
package app.tvcast.ui

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import app.media2.LocalMedia

data class TVCastState(
    val deviceConnected: Device? = null,
    val isNext: Boolean = false,
    val isPrevious: Boolean = false,
    val mediaStateInfo: Community.StateInfo? = null,
    val mediaCurrent: LocalMedia? = null
)
