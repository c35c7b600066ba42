/*
 * Declares what a TV connection backend must offer: discovering and connecting to devices,
 * pairing, sending remote-control commands and text, launching channels and apps, and casting
 * media. Discovery emits devices one at a time on an Observable, while connect and disconnect each
 * resolve once as a Single. Most launch and playback calls report success as an
 * Observable<Boolean>. Listeners from the Flutter side come in through setFlutterApi and
 * setManagerListener.
 */
package co.garrebex.fluttv.service

import android.content.Context
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.roku.data.MediaRoku
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface ConnectionService {
    // Lifecycle management
    fun initContext(context: Context)

    fun onDestroy()

    // Device discovery and connection
    fun discoverDevices(deviceType: DeviceType, services: Map<String, String>): Observable<Device>

    fun stopDiscover()

    fun connectDevice(device: Device): Single<Boolean>

    fun disconnectDevice(device: Device): Single<Boolean>

    fun pair(device: Device): Observable<Boolean>

    fun sendAdbConnect(device: Device) : Observable<Boolean>

    // Command handling
    fun postCommand(command: Command)

    fun postSocketCommand(socketCommand: SocketCommand)

    fun sendText(text: String)

    fun sendPairKey(key: String)

    // For key press
    fun keyHold(command: Command)

    fun keyRelease(command: Command)

    // Media and channel management
    fun listChannel(): Observable<List<Any>>

    fun openChannel(channelID: String): Observable<Boolean>

    fun openNetflix(contentID: String = ""): Observable<Boolean>

    fun openHulu(contentID: String = ""): Observable<Boolean>

    /**
     * Defaults declared here apply whenever a call goes through this interface. Kotlin forbids
     * overrides from restating them, so every implementation receives these values when an
     * argument is left out.
     */
    fun openYoutube(
        contentID: String = "",
        startTime: Float = 0f,
    ): Observable<Boolean>

    fun openBrowser(contentID: String = "google.com"): Observable<Boolean>

    fun playMedia(media: MediaRoku)

    /**
     * Unlike the MediaRoku overload, this one returns an Observable<Boolean>, and loop has no
     * default, so it must always be given.
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String = "Roki Remote Playing",
        description: String = "Roki Remote for Roku",
        icon: String = "",
        loop: Boolean,
        inPlaylist: Boolean? = false,
    ): Observable<Boolean>

    fun playPauseMedia()

    fun closeMedia(): Observable<Boolean>

    fun sendData(data: String)

    //Flutter
    fun setFlutterApi(boardcastApi: Community.Api)

    fun setManagerListener(mListener: Community.ManagerListener)

    fun seek(position: Long)

    fun setVolume(volume: Float)

    /**
     * This overload adds an Int that the single-argument openChannel does not take.
     */
    fun openChannel(
        channelID: String,
        typeSamsung: Int,
    ): Observable<Boolean>
}
