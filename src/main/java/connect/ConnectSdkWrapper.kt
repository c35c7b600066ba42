package connect

import android.net.Uri
import app.connect.ConnectSdkController
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import jalsaTec.FireTvController
import to.ShowErrorHandler
import to.VerifyCodeHandler
import kotlinx.coroutines.flow.Flow

/**
 * Forwards every FireTvController call to api unchanged and keeps no state of its own, so all
 * behaviour lives in ConnectSdkController.
 */
class ConnectSdkWrapper(
    val api: ConnectSdkController
) : FireTvController {

    /**
     * A null enabled is passed through as is, not turned into false.
     */
    override fun setDeviceEnabled(device: Device, enabled: Boolean?) =
        api.setDeviceEnabled(device, enabled)

    override fun observeDeviceList(): Flow<List<Device>> =
        api.observeDeviceList()

    /**
     * The callback is handed straight to api, so when and on which thread it fires is up to
     * ConnectSdkController.
     */
    override fun pairDevice(
        device: Device,
        certificate: MLFireTVCertificate,
        callback: Function1<Boolean, Unit>
    ) =  api.pairDevice(device,certificate,callback)

    override fun disconnect() =
        api.disconnect()

    override fun filterDevices(all: List<Device>) =
        api.filterDevices(all)

    override fun observeDevices(): Flow<Device> =
        api.observeDevices()

    /**
     * The callback gets a success flag and an optional String, both as api reports them.
     */
    override fun sendAction(
        action: MLFTVAction,
        callback: Function2<Boolean, String?, Unit>
    ) = api.sendAction(action, callback)

    override fun startMedia(
        mediaUrl: String,
        mimeType: String,
        title: String,
        description: String,
        uri: Uri,
        type: String
    ) = api.startMedia(mediaUrl,mimeType,title,description,uri,type)

    override fun playMedia(url: String) =
        api.playMedia(url)

    override fun closeMedia()  = api.closeMedia()

    override fun observeStatus(): Flow<MLFTVStatus> =
        api.observeStatus()

    override fun observeState(): Flow<Community.StateInfo> =
        api.observeState()

    /**
     * castUri and playUri both pass the same four arguments straight through, each to the api
     * method of the same name.
     */
    override fun castUri(uri: Uri, title: String, artist: String, type: String) {
        api.castUri(uri, title, artist, type)
    }

    override fun playUri(uri: Uri, title: String, artist: String, type: String) {
        api.playUri(uri, title, artist, type)
    }

    override fun observeConnected(): Flow<Boolean> {
       return api.observeConnected()
    }

    override fun setStatusListener(handler: ShowErrorHandler) {
        api.setStatusListener(handler)
    }

    override fun observeSelectedIndex(): Flow<Int?> {
        return api.observeSelectedIndex()
    }

    override fun observeSelectedDevice(): Flow<Device?> {
        return api.observeSelectedDevice()
    }

    override fun clearQueue() {
        api.clearQueue()
    }

    override fun setMuted(muted: Boolean) {
        api.setMuted(muted)
    }

    override fun fetchDetails(code: String, callback: VerifyCodeHandler) =
        api.fetchDetails(code, callback)

    override fun observeVolume(): Flow<Community.VolumeInfo> {
        return api.observeVolume()
    }

    /**
     * The callback goes to api unchanged, and this method adds no call of its own.
     */
    override fun seekTo(request: Community.SeekingInfo, callback: () -> Unit) {
        api.seekTo(request, callback)
    }

    override fun observeSeeking(): Flow<Community.SeekingInfo> {
        return api.observeSeeking()
    }

    override fun togglePlayback() {
        api.togglePlayback()
    }

    override fun setVolume(request: Community.VolumeRequest) {
        api.setVolume(request)
    }

}
