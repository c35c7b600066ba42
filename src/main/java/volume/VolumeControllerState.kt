/*
 * Holds the current volume info, which is null until the observer stores one.
 */
package volume

import co.garrebex.fluttv.community.Community

data class VolumeControllerState(
    val volumeInfo: Community.VolumeInfo? = null
)
