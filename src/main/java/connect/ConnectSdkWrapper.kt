/*
 * Implements FireTvController by passing each member straight to ConnectSdkController. It holds no
 * state of its own and only maps names between the two APIs. Several names differ between the two
 * sides, so the target call is noted where that is not plain.
 */
package connect

import android.net.Uri
import app.connect.ConnectSdkController
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import jalsaTec.FireTvController
import kotlinx.coroutines.flow.Flow

class ConnectSdkWrapper(
    val api: ConnectSdkController
) : FireTvController {

    /**
     * Passes enabled through as given, null included.
     */
    override fun setDeviceEnabled(device: Device, enabled: Boolean?) =
        api.connectDevice(device, enabled)

    override fun observeDeviceList(): Flow<List<Device>> =
        api.devicesFlow

    /**
     * Pairing maps to connectFireTv, and the certificate may be null.
     */
    override fun pairDevice(
        device: Device,
        certificate: MLFireTVCertificate?,
        callback: Function1<Boolean, Unit>
    ) =  api.connectFireTv(device,certificate,callback)

    override fun disconnect() =
        api.disconnect()

    /**
     * Filtering maps to filterAmazonDevices on whatever list is passed in.
     */
    override fun filterDevices(all: List<Device>) =
        api.filterAmazonDevices(all)

    override fun observeDevices(): Flow<Device?> =
        api.pendingDeviceFlow

    /**
     * The lambda adapts the controller's callback shape to the Function2 that callers supply,
     * forwarding both values unchanged.
     */
    override fun performAction(
        action: MLFTVAction,
        callback: Function2<Boolean, String?, Unit>
    ) = api.sendFireTvAction(action) { success, msg -> callback(success, msg) }

    /**
     * startMedia goes to playAudio with the arguments in the same order.
     */
    override fun startMedia(
        mediaUrl: String,
        mimeType: String,
        title: String,
        description: String,
        uri: Uri,
        type: String
    ) = api.playAudio(mediaUrl,mimeType,title,description,uri,type)

    override fun sendPairKey(code: String) =
        api.sendPairKey(code)

    override fun closeMedia()  = api.closeMedia()

    override fun observeStatus(): Flow<MLFTVStatus> =
        api.statusEventsFlow

    override fun observeState(): Flow<Community.StateInfo?> =
        api.stateInfoFlow

    /**
     * castUri sends the uri to playImage, and playUri below sends it to playVideo.
     */
    override fun castUri(uri: Uri, title: String, artist: String, type: String) {
        api.playImage(uri, title, artist, type)
    }

    override fun playUri(uri: Uri, title: String, artist: String, type: String) {
        api.playVideo(uri, title, artist, type)
    }

    /**
     * The connected flow is backed by wifiConnectingFlow.
     */
    override fun observeConnected(): Flow<Boolean> {
       return api.wifiConnectingFlow
    }

    /**
     * The status handler is registered as the controller's error listener.
     */
    override fun setStatusListener(handler: (String) -> Unit) {
        api.setErrorListener(handler)
    }

    /**
     * The selected-index flow is backed by pairAttemptsFlow, which resetPairAttempts resets.
     */
    override fun observeSelectedIndex(): Flow<Int> {
        return api.pairAttemptsFlow
    }

    override fun observeSelectedDevice(): Flow<Device?> {
        return api.selectedDeviceFlow
    }

    override fun resetPairAttempts() {
        api.resetPairAttempts()
    }

    override fun playPause(pause: Boolean) {
        api.playPause(pause)
    }

    /**
     * fetchDetails maps to verifyCode, and the callback receives its result.
     */
    override fun fetchDetails(code: String, callback: (Boolean, String?) -> Unit) =
        api.verifyCode(code, callback)

    override fun observeVolume(): Flow<Community.VolumeInfo?> {
        return api.volumeInfoFlow
    }

    override fun seekTo(request: Community.SeekingInfo, callback: () -> Unit) {
        api.seek(request, callback)
    }

    override fun observeSeeking(): Flow<Community.SeekingInfo?> {
        return api.seekingInfoFlow
    }

    override fun discover() {
        api.discover()
    }

    override fun setVolume(request: Community.VolumeRequest) {
        api.setVolume(request)
    }

}
