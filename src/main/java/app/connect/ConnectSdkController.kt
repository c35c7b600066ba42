/*
 * The StateFlows hold the latest devices, selection, pairing count, playback, Wi-Fi and volume
 * state, so a new collector gets the current value at once. statusEventsFlow is a SharedFlow and
 * has no current value. The methods start discovery, connection, pairing, playback and casting,
 * and several report back through callbacks rather than return values.
 */
package app.connect

import android.net.Uri
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's TV connection: discovery, connect/pair, Fire TV remote API and media casting.
 * Implemented by connect.ConnectSDKService over the fluttv ConnectSDK.
 */
interface ConnectSdkController {
    val devicesFlow: StateFlow<List<Device>>
    val selectedDeviceFlow: StateFlow<Device?>
    val pairAttemptsFlow: StateFlow<Int>
    val seekingInfoFlow: StateFlow<Community.SeekingInfo?>
    val stateInfoFlow: StateFlow<Community.StateInfo?>
    val wifiConnectingFlow: StateFlow<Boolean>
    val volumeInfoFlow: StateFlow<Community.VolumeInfo?>
    val pendingDeviceFlow: StateFlow<Device?>
    val statusEventsFlow: SharedFlow<MLFTVStatus>

    fun discover()
    /**
     * isClearConnect is a nullable Boolean, so callers may pass true, false or null.
     */
    fun connectDevice(device: Device, isClearConnect: Boolean?)
    fun connectFireTv(device: Device, certificate: MLFireTVCertificate?, callback: (Boolean) -> Unit)
    /**
     * Returns ArrayList rather than List, so callers get a mutable list.
     */
    fun filterAmazonDevices(devices: List<Device>): ArrayList<Device>
    fun verifyCode(code: String, callback: (Boolean, String?) -> Unit)
    fun setVolume(volumeRequest: Community.VolumeRequest)
    fun sendPairKey(code: String)
    fun closeMedia()
    fun disconnect()
    fun resetPairAttempts()
    fun playVideo(uri: Uri, title: String, mimeType: String, url: String)
    /**
     * playAudio takes both a Uri and a url string, along with a name, icon and base64 image.
     */
    fun playAudio(name: String, rokuMimeType: String, iconString: String, imageBase64: String, uri: Uri, url: String)
    fun playImage(uri: Uri?, title: String, mimeType: String, url: String)
    fun playPause(pause: Boolean)
    fun seek(seekingInfo: Community.SeekingInfo, onUnsupported: () -> Unit)
    fun sendFireTvAction(action: MLFTVAction, callback: (success: Boolean, msg: String) -> Unit)
    fun setErrorListener(listener: ((String) -> Unit)?)
}
