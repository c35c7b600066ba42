/*
 * Declares what a device controller must offer: flows report the selected index, devices,
 * connection, status, playback state, volume and seeking, while methods discover, pair, enable,
 * disconnect, start, play, cast or close media and send actions. Pairing, actions and detail
 * lookups return nothing directly and report their outcome through callbacks instead.
 */
package jalsaTec

import android.net.Uri
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import kotlinx.coroutines.flow.Flow

interface FireTvController {

    fun setStatusListener(handler: (String) -> Unit)

    fun observeSelectedIndex(): Flow<Int>
    fun observeDevices(): Flow<Device?>
    fun observeConnected(): Flow<Boolean>

    fun observeStatus(): Flow<MLFTVStatus>
    fun observeDeviceList(): Flow<List<Device>>
    fun observeSelectedDevice(): Flow<Device?>
    fun observeState(): Flow<Community.StateInfo?>
    fun observeVolume(): Flow<Community.VolumeInfo?>
    fun observeSeeking(): Flow<Community.SeekingInfo?>

    /**
     * Takes a list and returns a list, so filtering gives a new result rather than changing
     * observed state.
     */
    fun filterDevices(devices: List<Device>): List<Device>
    fun setDeviceEnabled(device: Device, enable: Boolean?)

    /**
     * The certificate is nullable, and the callback receives a single success flag.
     */
    fun pairDevice(device: Device, cert: MLFireTVCertificate?, callback: (Boolean) -> Unit)
    fun disconnect()

    fun startMedia(media: String, type: String, title: String, description: String, image: Uri, url: String)

    /**
     * The result callback gets a success flag plus an optional string.
     */
    fun performAction(action: MLFTVAction, result: (Boolean, String?) -> Unit)

    fun fetchDetails(id: String, callback: (Boolean, String?) -> Unit)

    fun sendPairKey(code: String)

    fun resetPairAttempts()

    fun discover()

    fun closeMedia()

    fun playPause(pause: Boolean)

    fun setVolume(volumeInfo: Community.VolumeRequest)

    /**
     * onComplete takes no arguments, so it signals completion without a success value.
     */
    fun seekTo(pos: Community.SeekingInfo, onComplete: () -> Unit)

    fun playUri(uri: Uri, type: String, title: String, description: String)

    fun castUri(uri: Uri, type: String, title: String, description: String)
}
