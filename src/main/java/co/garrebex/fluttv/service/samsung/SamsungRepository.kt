package co.garrebex.fluttv.service.samsung

import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import com.samsung.multiscreen.Service
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Search
import com.samsung.multiscreen.Application

import android.content.Context
import android.net.Uri
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community.Api
import co.garrebex.fluttv.community.Community.ConnectionError
import co.garrebex.fluttv.community.Community.ManagerListener
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.StateInfo
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.sessions.LaunchSession
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask
import tech.gusavila92.websocketclient.WebSocketClient
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Holds one connection at a time in connectedDevice, plus the media state for it. deviceEmitter
 * receives a Pair of Device and error for each ready, disconnect or lost event, and a null second
 * value means ready. listDevice is the candidate list: checkExistDevice fills it, discover clears
 * it and connectEmitter searches it by IP address.
 */
class SamsungRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    internal val listDevice: MutableList<ConnectableDevice>
) {

    /**
     * Outcome callback for a WebSocket connection; createSocketClient hands it to
     * ListeningWebSocketClient, and connectBroadcast passes a BroadcastSocketListener.
     */
    interface SocketListener {
        fun onSuccess()
        fun onError(error: Exception?)
    }

    /**
     * The list is cleared as soon as discover is called, not when the Observable is subscribed.
     * Each subscription then runs discoverEmitter again, so subscribing twice adds two discovery
     * listeners.
     */
    fun discover(deviceType: DeviceType, servicesMap: Map<String, String>): Observable<Device> {
        listDevice.clear()
        val disposable = ObservableOnSubscribe<Device> { emitter ->
            discoverEmitter(deviceType, servicesMap, emitter)
        }
        return Observable.create(disposable)
    }

    /**
     * Maps each remote Command to a cached capability. Every call passes a null listener, so
     * results and errors are dropped. When no device has been set up, the capability fields are
     * null and the command does nothing.
     */
    fun postCommand(command: Command) {
        Log.d(TAG, "postCommand: $command")
        when (command) {
            Command.LEFT -> {
                deviceKeyControl?.left(null)
            }
            Command.RIGHT -> {
                deviceKeyControl?.right(null)
            }
            Command.UP -> {
                deviceKeyControl?.up(null)
            }
            Command.DOWN -> {
                deviceKeyControl?.down(null)
            }
            Command.OK -> {
                deviceKeyControl?.ok(null)
            }
            Command.BACK -> {
                deviceKeyControl?.back(null)
            }
            Command.HOME -> {
                deviceKeyControl?.home(null)
            }
            Command.PLAY_PAUSE -> {
                // PLAY_PAUSE toggles, so what it does depends on the last known mPlayState.
                playPause()
            }
            Command.PLAY -> {
                play()
            }
            Command.PAUSE -> {
                pause()
            }
            // STOP and the two seek commands go straight to MediaControl, while PLAY and PAUSE go
            // through helpers that attach their own response listeners.
            Command.STOP -> {
                deviceMediaControl?.stop(null)
            }
            Command.SEEK_BACKWARD -> {
                deviceMediaControl?.rewind(null)
            }
            Command.SEEK_FORWARD -> {
                deviceMediaControl?.fastForward(null)
            }
            else -> {}
        }
    }

    /**
     * The value is passed on unchanged and the outcome goes to SetVolumeResponseListener; nothing
     * happens if setUpServices found no VolumeControl.
     */
    fun setVolume(value: Float) {
        deviceVolumeControl?.setVolume(value, SetVolumeResponseListener())
    }

    /**
     * The Single is lazy: nothing happens until it is subscribed, and each subscription runs
     * connectEmitter again.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d(TAG, "connect begin device: ${device.address}")
        val single = Single.create<Boolean> { emitter -> connectEmitter(device, emitter) }
        return single
    }

    /**
     * Lazy in the same way as connect; the disconnect itself happens in disconnectEmitter when the
     * Single is subscribed.
     */
    fun disconnect(): Single<Boolean> {
        val single = Single.create<Boolean> { emitter -> disconnectEmitter(emitter) }
        return single
    }

    /**
     * Stops the Connect SDK scan and the SmartView search. It does not remove the
     * DiscoveryListener, and because samsungSearch is lateinit it throws if initContext has not
     * run.
     */
    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
        samsungSearch.stop()
    }

    /**
     * Returns true only for DIALService devices whose manufacturer contains vizio or google,
     * ignoring case, and never adds those devices. DIALService devices with no manufacturer, or
     * one containing samsung, are dropped and false is returned. Every other device is appended to
     * listDevice with no duplicate check, and false is returned. Example: a DIALService device
     * from "Samsung Electronics" lowercases to contain samsung, so it is neither added nor
     * accepted, while a device whose service class is not DIALService is added whatever its maker.
     * The checks run in order, so a maker containing both vizio and samsung takes the vizio
     * branch.
     */
    internal fun checkExistDevice(device: ConnectableDevice): Boolean {
        if (device.getServiceClass() == "DIALService" &&
            device.manufacturer != null && device.manufacturer!!.lowercase().contains("vizio")
        ) {
            return true
        } else if (device.getServiceClass() == "DIALService" && device.manufacturer != null && device.manufacturer!!.lowercase()
                .contains("google")
        ) {
            return true
        } else if (device.getServiceClass() == "DIALService" && device.manufacturer == null) {
            return false
        } else if (device.getServiceClass() == "DIALService" && device.manufacturer != null && device.manufacturer!!.lowercase()
                .contains("samsung")
        ) {
            return false
        } else {
            listDevice.add(device)
        }
        return false
    }

    /**
     * Needs a connected device, because connectedDevice is dereferenced with !! and throws a
     * NullPointerException when null. The listener is built before the client exists, so the
     * Ref.ObjectRef holder lets it reach the client once element is set on the next line.
     */
    fun connectBroadcast(url: String) {
        val socketClient = Ref.ObjectRef<WebSocketClient?>()
        val client = createSocketClient(connectedDevice!!.ipAddress, BroadcastSocketListener(socketClient, url))
        socketClient.element = client
        val sslContext = createSSLContext()
        // When the SSL context cannot be built, the client connects with its default socket
        // factory.
        if (sslContext != null) {
            client.setSSLSocketFactory(sslContext.socketFactory)
        }
        client.connect()

    }

    /**
     * Both managerListener and flutterApi receive every play-state and seeking update; whichever
     * is null is skipped.
     */
    fun setFlutterApi(flutterApi: Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: ManagerListener) {
        this.managerListener = managerListener
    }

    fun initContext(context: Context) {
        // Repeated calls are ignored; the search instance in Search.f is created once and reused.
        if (wasInitialized) return
        samsungSearch = Search.getSearch(context)
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    /**
     * playingMediaInfo is cleared at call time, so the Finished-state replay in playStateListener
     * has nothing to replay until new media info is set. The close-then-play work runs once per
     * subscription in playMediaEmitter.
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false
    ): Observable<Boolean> {
        // Timber.tag applies only to the next log call, which is why every Timber log in this
        // class is preceded by a fresh tag call.
        Timber.tag(TAG)
        Timber.d("PlayMedia url: $url")
        playingMediaInfo = null
        return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            playMediaEmitter(url, mimeType, title, description, icon, loop, emitter)
        })
    }

    /**
     * The position is passed as given and the result goes to SeekResponseListener; nothing happens
     * without MediaControl.
     */
    fun seek(position: Long) {
        Log.d(TAG, "seek position: $position, deviceMediaControl: $deviceMediaControl")
        deviceMediaControl?.seek(position, SeekResponseListener())
    }

    /**
     * The finishing flag and the finish, position and play-state timers are reset when closeMedia
     * is called, before subscription. closeMediaEmitter does the device-side close on subscribe.
     * Unlike performCloseMedia, this path does not remove the play-state subscription.
     */
    fun closeMedia(): Observable<Boolean> {
        Log.d(TAG, "closeMedia called")
        mediaFinishing = false
        finishMediaTimer?.cancel()
        stopUpdating()
        stopUpdatePlayState()
        val closeMedia = ObservableOnSubscribe<Boolean> { emitter -> closeMediaEmitter(emitter) }
        return Observable.create(closeMedia)
    }

    private val TAG = "SamsungRepository"

    /**
     * Period in milliseconds for both the play-state poll and the position poll; the first run of
     * each is immediate.
     */
    private val REFRESH_INTERVAL_MS = 1000

    private var wasInitialized = false
    private lateinit var samsungSearch: Search

    /**
     * Remembers the last type passed to discover. Services are registered only while it is still
     * null, which means only on the first discovery.
     */
    private var currentDeviceType: DeviceType? = null

    /**
     * Set when the device becomes ready or is found already connected, and cleared by disconnect.
     * It is read by connectBroadcast, stopBroadcast, onLost, performPlayMedia and the capability
     * checks.
     */
    internal var connectedDevice: ConnectableDevice? = null

    /**
     * Capability handles cached by setUpServices. Each stays null when the device lacks that
     * capability, and callers use ?., so a missing capability turns a call into a no-op.
     */
    private var deviceKeyControl: KeyControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    internal var deviceMediaControl: MediaControl? = null

    /**
     * One-shot timer that fires notifyMediaPlayFinished when the remaining time runs out. It is
     * cancelled by closeMedia, by performCloseMedia and before a new one is scheduled.
     */
    private var finishMediaTimer: Timer? = null
    /**
     * Polls play state every REFRESH_INTERVAL_MS once updatePlayState has run.
     */
    private var playStateTimer: Timer? = null
    /**
     * The play-state subscription is detached and unsubscribed in performCloseMedia.
     */
    private var subscribe: ServiceSubscription<MediaControl.PlayStateListener>? = null
    /**
     * Session of media launched through Connect SDK. When one is present, performCloseMedia closes
     * it before new media plays, and closeMediaEmitter closes it through MediaPlayer; a device
     * disconnect clears it.
     */
    internal var launchSession: LaunchSession? = null
    /**
     * Position poll: startUpdating creates it, and stopUpdating cancels it and drops the
     * reference.
     */
    private var refreshTimer: Timer? = null

    internal var flutterApi: Api? = null

    /**
     * Media info used to replay once when playback finishes with no progress; playMedia clears it.
     */
    internal var playingMediaInfo: MediaInfo? = null
    internal var managerListener: ManagerListener? = null

    /**
     * True while a finish timer is pending, so repeated position reports near the end schedule
     * only one timer.
     */
    private var mediaFinishing = false
    /**
     * Last known play state, written by the SmartView listeners, playStateListener and playPause.
     * Null means unknown, which makes playPause ask the device.
     */
    private var mPlayState: PlayStateStatus? = null

    /**
     * Last non-null position reported by positionListener; together with totalMilliSeconds it
     * decides whether a Finished state counts as no progress.
     */
    private var seekingPosition: Long = 0

    /**
     * Limits the no-progress replay to one per performPlayMedia call, which resets the flag.
     */
    private var retryPlay = false

    /**
     * -1 means unknown. It is updated from the SmartView streaming-start duration and from the
     * Connect SDK duration query.
     */
    internal var totalMilliSeconds: Long = -1

    /**
     * SmartView player for audio and generic video; localConnectListener creates and removes its
     * service by device IP.
     */
    private var mediaPlayer = SamsungMediaPlayer()

    /**
     * Attached only when connectEmitter has to start a connection, not to a device that is already
     * connected. Pairing, capability and connection-failure events are only logged or ignored
     * here; failures reach the caller through ConnectCallbackListener.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        // On ready, creates the SmartView service for the device IP and pushes the device to
        // deviceEmitter with a null error.
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                mediaPlayer.createService(it.ipAddress)
                deviceEmitter.onNext(
                    Pair(
                        Device(
                            it.id,
                            it.friendlyName,
                            DeviceType.SAMSUNG,
                            it.ipAddress,
                            "8002",
                            it.manufacturer.orEmpty(),
                            it.getServiceClass(),
                            it.modelNumber.orEmpty(),
                            it.modelName.orEmpty(),
                            it.toJSONObject()
                        ), null
                    )
                )
                Log.i(TAG, "OnReady: $device")
            }
        }

        // On disconnect, removes the SmartView service and pushes a Device carrying
        // DeviceDisconnectedException, with empty manufacturer and service class.
        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                mediaPlayer.removeService()
                deviceEmitter.onNext(
                    Pair(
                        Device(
                            it.id,
                            it.friendlyName,
                            DeviceType.SAMSUNG,
                            it.ipAddress,
                            "8060",
                            "",
                            "",
                            it.toJSONObject()
                        ), DeviceDisconnectedException()
                    )
                )
            }
        }

        override fun onPairingRequired(
            device: ConnectableDevice?,
            service: DeviceService?,
            pairingType: DeviceService.PairingType?
        ) {
            Log.i(TAG, "OnPairing: $device")
        }

        override fun onCapabilityUpdated(
            device: ConnectableDevice?,
            added: MutableList<String>?,
            removed: MutableList<String>?
        ) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {

        }
    }

    /**
     * Wraps the shared callback shape in OnVideoPlayerListener and is added to mediaPlayer after a
     * successful SmartView playContent. Each event updates mPlayState and sends the same StateInfo
     * or SeekingInfo to managerListener and flutterApi.
     */
    private val videoPlayerListener = OnVideoPlayerListener(object : OnMediaPlayerListener {
        override fun onStreamingCompleted() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onStreamingCompleted")
            mPlayState = PlayStateStatus.Finished
            val stateInfo = StateInfo().apply {
                isPlaying = false
                isFinish = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onStart() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onStart")
            mPlayState = PlayStateStatus.Playing
            val stateInfo = StateInfo().apply {
                isPlaying = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onStreamingStarted(duration: Int) {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onStreamingStarted duration: $duration")
            // The duration is stored as given; onCurrentPlayTime then pairs it with each time
            // report.
            totalMilliSeconds = duration.toLong()
        }

        override fun onPlay() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onPlay")
            mPlayState = PlayStateStatus.Playing
            val stateInfo = StateInfo().apply {
                isPlaying = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onPause() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onPause")
            mPlayState = PlayStateStatus.Paused
            val stateInfo = StateInfo().apply {
                // mPlayState was set to Paused just above, so this evaluates to false.
                isPlaying = mPlayState == PlayStateStatus.Playing
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onCurrentPlayTime(time: Int) {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onCurrentPlayTime time: $time")
            // Pairs the reported time with the last stored total, which stays -1 if neither a
            // streaming-start duration nor a device duration has arrived.
            val seekingNofity = SeekingInfo().apply {
                totalMilliSeconds = this@SamsungRepository.totalMilliSeconds
                position = time.toLong()
            }
            managerListener?.notifyMediaSeeking(seekingNofity)
            flutterApi?.notifyMediaSeeking(seekingNofity)
        }

    })

    /**
     * Same handling as videoPlayerListener, for audio playback, except that onPause reports
     * isPlaying as false directly.
     */
    private val audioPlayerListener = OnAudioPlayerListener(object : OnMediaPlayerListener {
        override fun onStreamingCompleted() {
            Timber.tag(TAG)
            Timber.d("audioPlayerListener onStreamingCompleted")
            mPlayState = PlayStateStatus.Finished
            val stateInfo = StateInfo().apply {
                isPlaying = false
                isFinish = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onStart() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onStart")
            mPlayState = PlayStateStatus.Playing
            val stateInfo = StateInfo().apply {
                isPlaying = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onStreamingStarted(duration: Int) {
            Timber.tag(TAG)
            Timber.d("audioPlayerListener onStreamingStarted duration: $duration")
            totalMilliSeconds = duration.toLong()
        }

        override fun onPlay() {
            Timber.tag(TAG)
            Timber.d("videoPlayerListener onPlay")
            mPlayState = PlayStateStatus.Playing
            val stateInfo = StateInfo().apply {
                isPlaying = true
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onPause() {
            Timber.tag(TAG)
            Timber.d("audioPlayerListener onPause")
            mPlayState = PlayStateStatus.Paused
            val stateInfo = StateInfo().apply {
                isPlaying = false
            }
            managerListener?.notifyMediaPlayState(stateInfo)
            flutterApi?.notifyMediaPlayState(stateInfo)
        }

        override fun onCurrentPlayTime(time: Int) {
            Timber.tag(TAG)
            Timber.d("audioPlayerListener onCurrentPlayTime time: $time")
            val seekingNofity = SeekingInfo().apply {
                totalMilliSeconds = this@SamsungRepository.totalMilliSeconds
                position = time.toLong()
            }
            managerListener?.notifyMediaSeeking(seekingNofity)
            flutterApi?.notifyMediaSeeking(seekingNofity)
        }
    })

    /**
     * The log runs before the update, so it prints the previous total. A null duration leaves
     * totalMilliSeconds unchanged, and errors are only logged.
     */
    private val durationListener = object : MediaControl.DurationListener {

        override fun onSuccess(duration: Long?) {
            Log.d(TAG, "playMedia DurationListener success: $totalMilliSeconds")
            duration?.let {
                totalMilliSeconds = duration
            }
        }

        override fun onError(error: ServiceCommandError?) {
            Log.d(TAG, "playMedia DurationListener error: ${error?.message}")
        }
    }

    /**
     * remaining is negative when totalMilliSeconds is still -1 or the device reports a position
     * past the end, and such reports are dropped entirely. Example: a total of -1 and a position
     * of 0 give remaining -1, so nothing is forwarded.
     */
    private val positionListener = object : MediaControl.PositionListener {
        override fun onSuccess(position: Long?) {
            val remaining = totalMilliSeconds - (position ?: 0)
            if (remaining < 0) return
            Log.d(TAG, "PositionListener onSuccess: position: $position/$totalMilliSeconds, mPlayState: $mPlayState, mediaFinishing: $mediaFinishing")
            val seekingInfo = SeekingInfo().apply {
                    totalMilliSeconds = this@SamsungRepository.totalMilliSeconds
                    this.position = position
                }
                // Keeps the last non-null position for the replay check in playStateListener.
                position?.let {
                    seekingPosition = position
                }
                managerListener?.notifyMediaSeeking(seekingInfo)
                flutterApi?.notifyMediaSeeking(seekingInfo)

            // Close to the end: finish the media once the remaining time has passed
            if (position != null && position > 0 &&  totalMilliSeconds > 0 && remaining <= 2000) {
                // Example: a total of 60000 and a position of 58500 give remaining 1500, which is
                // at most 2000, so one timer fires notifyMediaPlayFinished 1500 ms later on the
                // Timer thread. Later reports skip scheduling while mediaFinishing is true.
                if (!mediaFinishing) {
                    mediaFinishing = true
                    finishMediaTimer?.cancel()
                    finishMediaTimer = Timer()
                    finishMediaTimer?.schedule(timerTask { notifyMediaPlayFinished() }, remaining)
                }
            } else {
                // Any report outside the last 2000 ms, including position 0, clears the flag; a
                // pending finish timer is not cancelled here.
                mediaFinishing = false
            }
        }

        override fun onError(error: ServiceCommandError?) {
            Log.e(TAG, "PositionListener err: $error")
        }
    }

    /**
     * Fed by the play-state poll. Playing and Buffering count as playing, and each such report
     * also requests duration and position, so position updates ride on this poll. Any other state
     * cancels the separate position timer.
     */
    private val playStateListener = object : MediaControl.PlayStateListener {
        override fun onSuccess(playState: PlayStateStatus?) {
            Timber.tag(TAG)
            Timber.d("playMedia PlayStateListener success: $playState")
            playState?.let {
                val stateInfo = StateInfo().apply {
                    isPlaying = playState == PlayStateStatus.Playing || playState == PlayStateStatus.Buffering
                }
                if (playState == PlayStateStatus.Playing || playState == PlayStateStatus.Buffering) {
                    if (deviceMediaControl != null && connectedDevice?.hasCapability(
                            MediaControl.Duration
                        ) == true
                    ) {
                        deviceMediaControl?.getDuration(durationListener)
                    }
                    if (deviceMediaControl != null && connectedDevice?.hasCapability(MediaControl.Position) == true) {
                        deviceMediaControl?.getPosition(positionListener)
                    }
                } else {
                    stopUpdating()
                }
                // Stored after the capability queries; playPause reads it to decide which way to
                // toggle.
                mPlayState = playState
                if (playState == PlayStateStatus.Finished) {
                    stopUpdating()
                    // Finished without any progress: play the same media once more
                    if (!retryPlay &&
                        seekingPosition * totalMilliSeconds <= 0 && playingMediaInfo != null) {
                        // Example: a seekingPosition of 0 and a total of 120000 give a product of
                        // 0, so the media is replayed; a seekingPosition of 5000 with the same
                        // total gives 600000000, so it is not. A total of -1 with a positive
                        // position gives a negative product, which also replays. retryPlay stays
                        // true until performPlayMedia resets it, because playMediaInfo does not.
                        retryPlay = true
                        playMediaInfo(playingMediaInfo!!, {}, {})
                    }
                }
                managerListener?.notifyMediaPlayState(stateInfo)
                flutterApi?.notifyMediaPlayState(stateInfo)
                // After a finish, only flutterApi receives the -1 position and total reset;
                // managerListener does not.
                if (playState == PlayStateStatus.Finished) {
                    flutterApi?.notifyMediaSeeking(SeekingInfo().apply {
                        totalMilliSeconds = -1L
                        position = -1L
                    })
                }
            }
        }

        // Errors are only logged, and the poll tries again on its next tick.
        override fun onError(error: ServiceCommandError?) {
            error?.printStackTrace()
            Timber.tag(TAG)
            Timber.e("playMedia PlayStateListener error: ${error?.message}")
        }
    }

    private fun formatApiSamsung(ip: String): String = "http://$ip:8001/api/v2/"

    /**
     * Services are registered before the listener is added and the scan is started. Cancelling the
     * subscription removes the listener but leaves DiscoveryManager running until stopDiscover is
     * called.
     */
    private fun discoverEmitter(deviceType: DeviceType, servicesMap: Map<String, String>, emitter: ObservableEmitter<Device>) {
        registerDeviceService(deviceType, servicesMap)
        val listener = DiscoveryListener(this, emitter)
        DiscoveryManager.getInstance().addListener(listener)
        emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
        DiscoveryManager.getInstance().start()
    }

    /**
     * Matches the requested Device to a discovered ConnectableDevice by IP and detaches any
     * previous device on a different IP. It then either reuses a device that is already connected
     * or starts a connection, whose outcome reaches the emitter through ConnectCallbackListener.
     */
    private fun connectEmitter(device: Device, emitter: SingleEmitter<Boolean>) {
        var connectableDevice = ConnectableDevice()
        if (listDevice.size != 0) {
            // The last entry with a matching IP that is not DIALService wins; with no match the
            // connect fails below.
            listDevice.forEach {
                if (it.ipAddress == device.address &&
                    it.getServiceClass() != "DIALService"
                ) {
                    Log.d(TAG, "device found: $it\nisConnected = ${it.isConnected}")
                    connectableDevice = it
                }
            }
        }
        // A blank device has no services to connect, so it would never get ready.
        if (connectableDevice.ipAddress != device.address) {
            emitter.tryOnError(DeviceDisconnectedException("${device.address} was not found"))
            return
        }
        // Switching to a device on another IP removes all of the old device's listeners and
        // disconnects it; reconnecting to the same IP keeps the old device.
        if (connectedDevice != null && connectedDevice!!.ipAddress != device.address) {
            connectedDevice!!.listeners.forEach {
                connectedDevice?.removeListener(it)
            }
            connectedDevice?.disconnect()

        }

        // A device that is already connected gets no new listeners, so localConnectListener pushes
        // no ready event for it.
        if (connectableDevice.isConnected) {
            connectedDevice = connectableDevice
            setUpServices(connectableDevice)
            emitter.onSuccess(true)
        } else {
            // Clearing the listeners first drops any ConnectCallbackListener left from an earlier
            // attempt, so only this emitter is completed.
            connectableDevice.listeners.forEach {
                connectableDevice.removeListener(it)
            }
            connectableDevice.addListener(localConnectListener)
            connectableDevice.addListener(ConnectCallbackListener(this@SamsungRepository, emitter))
            connectableDevice.connect()
            Log.d(TAG, "start connect: $connectableDevice")

        }

    }

    /**
     * Completes one connect Single. A disconnect also completes it with true rather than an error.
     * A Single accepts only its first signal, so ready or disconnect events after success leave
     * the emitter unchanged while still updating the repository fields. tryOnError avoids an
     * undeliverable error when the Single has already finished or been disposed.
     */
    private class ConnectCallbackListener(
        private val repository: SamsungRepository, private val emitter: SingleEmitter<Boolean>) : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                repository.connectedDevice = it
                repository.setUpServices(it)
                emitter.onSuccess(true) }
        }

        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                repository.launchSession = null
                repository.connectedDevice = null
                emitter.onSuccess(true)
            }
        }

        override fun onPairingRequired(
            device: ConnectableDevice?,
            service: DeviceService?,
            pairingType: DeviceService.PairingType?
        ) {

        }

        override fun onCapabilityUpdated(
            device: ConnectableDevice?,
            added: MutableList<String>?,
            removed: MutableList<String>?
        ) {
        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
            emitter.tryOnError(error ?: DeviceDisconnectedException())
        }
    }

    internal fun performPlayMedia(
        emitter: ObservableEmitter<Boolean>?,
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        retry: Boolean = false
    ) {
        retryPlay = false
        // Audio and generic video go through the SmartView player, the rest through Connect SDK
        if (mimeType.startsWith("audio") || mimeType == "video/*") {
            // connectedDevice is dereferenced with !!, so SmartView playback without a connected
            // device throws.
            val videoUrl = Uri.parse(url)
            val iconUri = Uri.parse(icon)
            mediaPlayer.playContent(
                connectedDevice!!.ipAddress,
                mimeType,
                videoUrl,
                title,
                description,
                iconUri,
                object : Result<Boolean> {
                    override fun onError(error: Error?) {
                        Log.d(TAG, "playMedia error: ${error?.message}")
                        // The first SmartView error calls performPlayMedia again with retry set to
                        // true. Only the second error reports a cast_browser_fail ConnectionError
                        // to flutterApi and fails the emitter with PlayMediaException.
                        if (retry) {
                            val connectionError = ConnectionError()
                            connectionError.category = "cast_browser_fail"
                            if (error != null) {
                                connectionError.cause = error.message
                            }
                            if (connectedDevice != null) {
                                connectionError.device = connectedDevice!!.toDTODevice()
                                connectionError.serviceType = connectedDevice!!.getServiceClass()
                            }
                            flutterApi?.notifyConnectionError(connectionError)
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onError(PlayMediaException())
                            }
                        } else {
                            performPlayMedia(emitter, url, mimeType, title, description, icon, loop, true)
                        }
                    }

                    override fun onSuccess(success: Boolean?) {
                        if (success == true) {
                            // The video and audio listeners are added on each successful SmartView
                            // start, before the emitter completes.
                            mediaPlayer.addVideoListener(videoPlayerListener)
                            mediaPlayer.addAudioListener(audioPlayerListener)
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onComplete()
                            } else {
                                val connectionError = ConnectionError()
                                connectionError.category = "cast_browser_fail"
                                connectionError.cause = "can't connect to SmartView service"
                                if (connectedDevice != null) {
                                    connectionError.device = connectedDevice!!.toDTODevice()
                                    connectionError.serviceType = connectedDevice!!.getServiceClass()
                                }
                                flutterApi?.notifyConnectionError(connectionError)
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onError(PlayMediaException())
                                }
                            }
                        }
                    }
                }
            )
        } else {
            val mediaInfo = MediaInfo.Builder(url, mimeType).setTitle(title).setDescription(description)
                .setIcon(icon).build()
            Timber.tag(TAG)
            Timber.d("capabilities: ${connectedDevice?.capabilities?.joinToString(",")}")
            // With no MediaPlayer capability, playMediaInfo runs the failure callback, so the
            // emitter gets PlayMediaException.
            playMediaInfo(mediaInfo, {
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onComplete()
                }
            }, {
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onError(PlayMediaException())
                }
            })
        }

    }

    /**
     * Replaces any running poll: a cancelled Timer cannot be rescheduled, so a new one is created.
     * The new timer queries the device at once and then every REFRESH_INTERVAL_MS, but only while
     * the device has the PlayState capability.
     */
    internal fun updatePlayState() {
        playStateTimer?.cancel()
        playStateTimer = Timer()
        playStateTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (deviceMediaControl != null &&
                    connectedDevice?.hasCapability(MediaControl.PlayState) == true) {
                    deviceMediaControl?.getPlayState(playStateListener)
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Cancels the timer without clearing the reference; updatePlayState replaces it anyway.
     */
    internal fun stopUpdatePlayState() {
        playStateTimer?.cancel()
    }

    /**
     * Closing comes first, so the previous SmartView player and launch session are shut down
     * before the new media starts. The play step is the block passed to performCloseMedia.
     */
    private fun playMediaEmitter(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        emitter: ObservableEmitter<Boolean>
    ) {
        performCloseMedia {
            performPlayMedia(
                emitter,
                url,
                mimeType,
                title,
                description,
                icon,
                loop
            )
        }
    }

    private fun disconnectEmitter(emitter: SingleEmitter<Boolean>) {
        // This detaches the device's listeners, disconnects it, drops the reference and stops
        // both pollers. The emitter always gets true.
        connectedDevice?.let { device ->
            device.listeners.toList().forEach { device.removeListener(it) }
            device.disconnect()
        }
        connectedDevice = null
        stopUpdating()
        stopUpdatePlayState()
        emitter.onSuccess(true)
    }

    /**
     * Registration happens only on the first call, while currentDeviceType is null; later calls,
     * even with another type or map, only record the type. For SAMSUNG, pairing is turned off, and
     * an empty map registers DLNAService with SSDPDiscoveryProvider. Otherwise each key names a
     * class under com.connectsdk.service and each value a class under
     * com.connectsdk.discovery.provider, so the entry DLNAService to SSDPDiscoveryProvider gives
     * the same registration as the empty map. An unknown name makes Class.forName throw
     * ClassNotFoundException. Any other type turns pairing on and registers the library's default
     * device types.
     */
    private fun registerDeviceService(deviceType: DeviceType, servicesMap: Map<String, String>) {
        if (currentDeviceType == null) {
            when (deviceType) {
                DeviceType.SAMSUNG -> {
                    DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.OFF)
                    if (servicesMap.isEmpty()) {
                        DiscoveryManager.getInstance().registerDeviceService(
                            DLNAService::class.java,
                            SSDPDiscoveryProvider::class.java
                        )
                    } else {
                        servicesMap.forEach {
                            DiscoveryManager.getInstance().registerDeviceService(
                                Class.forName("com.connectsdk.service.${it.key}")
                                    as Class<out DeviceService>,
                                Class.forName("com.connectsdk.discovery.provider.${it.value}")
                                    as Class<out DiscoveryProvider>
                            )
                        }
                    }
                }
                else -> {
                    DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
                    DiscoveryManager.getInstance().registerDefaultDeviceTypes()
                }
            }

        }
        currentDeviceType = deviceType

    }


    /**
     * Caches each capability of the ready device, and any of them can be null. The volume is read
     * once here, with the result going to SetUpServicesVolumeListener.
     */
    internal fun setUpServices(device: ConnectableDevice) {
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(SetUpServicesVolumeListener(this))
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
    }

    /**
     * Toggles based on mPlayState: Playing pauses and Paused plays, while Buffering, Finished or
     * any other known state does nothing.
     */
    private fun playPause() {
        Log.d(TAG, "playPause mPlayState: $mPlayState, deviceMediaControl: $deviceMediaControl")
        when (mPlayState) {
            PlayStateStatus.Playing -> {
                pause()
            }
            PlayStateStatus.Paused -> {
                play()
            }
            null -> {
                // State unknown yet: ask the device, then toggle
                deviceMediaControl?.getPlayState(object : MediaControl.PlayStateListener {
                    override fun onSuccess(playState: PlayStateStatus?) {
                        // A null state waits one second on the callback thread and calls playPause
                        // again, which asks the device again because mPlayState is still null. A
                        // known state is stored first and then toggled.
                        if (playState == null) {
                            Thread.sleep(1000)
                        } else if (mPlayState !== playState) {
                            mPlayState = playState
                        }
                        playPause()
                    }

                    // On error the toggle is dropped and only logged.
                    override fun onError(error: ServiceCommandError?) {
                        Log.e(
                            TAG, "deviceMediaControl.getPlayState onError: $error"
                        )
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Results arrive in MediaLaunchListener, which also receives the MediaInfo and this
     * repository.
     */
    private fun playMediaInfo(
        mediaInfo: MediaInfo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        Timber.tag(TAG)
        Timber.d("playMedia Url: " + mediaInfo.url)
        // Runs onFailure when deviceMediaPlayer is null.
        deviceMediaPlayer?.playMedia(mediaInfo, false, MediaLaunchListener(onErrorCallback = onFailure, mediaInfo = mediaInfo, repository = this, onSuccessCallback = onSuccess)) ?: onFailure()
    }

    /**
     * Builds a wss URI on port 8002 for the remote control channel of the given IP. The socket is
     * not opened here; connectBroadcast calls connect.
     */
    private fun createSocketClient(ip: String, listener: SocketListener): WebSocketClient {
        val uri = URI("wss://$ip:8002/api/v2/channels/samsung.remote.control?name=Samsung")
        return ListeningWebSocketClient(listener, uri)
    }

    // Trusts the SmartView SDK root certificate for the TV's secure socket
    private fun createSSLContext(): SSLContext? {
        // The embedded PEM text is parsed below as a single X.509 certificate.
        val certChain = (
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIDhjCCAm6gAwIBAgIJAPm7naJvG91yMA0GCSqGSIb3DQEBCwUAMFcxCzAJBgNV\n" +
                        "BAYTAktSMRUwEwYDVQQKEwxTbWFydFZpZXdTREsxMTAvBgNVBAMTKFNtYXJ0Vmll\n" +
                        "d1NESyBSb290IENlcml0aWZpY2F0ZSBBdXRob3JpdHkwHhcNMTYwNzI5MDUzNDEw\n" +
                        "WhcNMzYwNzI5MDUzNDEwWjBXMQswCQYDVQQGEwJLUjEVMBMGA1UEChMMU21hcnRW\n" +
                        "aWV3U0RLMTEwLwYDVQQDEyhTbWFydFZpZXdTREsgUm9vdCBDZXJpdGlmaWNhdGUg\n" +
                        "QXV0aG9yaXR5MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArtBcclIW\n" +
                        "EuObUkeTn+FW3m6Lm/YpwAOeABCtq6RKnBcq6jzEo3I433cSuVC2DrWGiiYi62Qm\n" +
                        "iAzOHEtkvRctj+jEuK7ZKneKkxQ5261os0RsvWG7fONVb4m0ZRBydykgfu/PLwUB\n" +
                        "MWeiF3PB6w7YCzN1MJzb9EISFlhEcqMxDHgwGWHZYo/CTWtIwBVZ07mhdrCQaV2r\n" +
                        "LLJInA+4Wh9nXRO82qRnqYqFZfV7psIOW4MqfjWqNcKAHWWZ1gKrdZc9fPb2YVK4\n" +
                        "OIlaT3Qq9DOCveeU5T8d3MGEoiFnXt4Lp5656nI7MbkAsPEFFRHFkBK3o8CE1HLp\n" +
                        "sELQa6GBRe8WPQIDAQABo1UwUzASBgNVHRMBAf8ECDAGAQH/AgEAMB0GA1UdDgQW\n" +
                        "BBRQyhCp74M+t2GwCiH3g3Aau0AX7DALBgNVHQ8EBAMCAQYwEQYJYIZIAYb4QgEB\n" +
                        "BAQDAgAHMA0GCSqGSIb3DQEBCwUAA4IBAQAVIEeJo4vGsKPZBoY19hCXZnqB6Qcm\n" +
                        "OnWZzAZ0am8OQHQ4/LbSJ+Vnxh7eFiLtPQwuSHJ1a95ODA7RlNgnpC8ymHsL5Wl5\n" +
                        "UKOq5jOs3Jfa0aG99H9TsFKBysXlsBHfaHX+8/AoZUJDOksNeQigj3n4wCdLEPvt\n" +
                        "UpI9qJEjuzXeKxVhwnDkc/AvOuSGUaPiSeCSxy+xpcyWCANc4uVXtOxJluQvy8aC\n" +
                        "m6l0yG3Ucg09yCIkPzKtzG/kAadDRrTOYi/x4ZECtdamHQxncEnb3D881veLc6+s\n" +
                        "ztEvDx0F77vRtadpeBxNZKivG2kJrymuf47pGIS0FlC5+/5ieV54+1/d\n" +
                        "-----END CERTIFICATE-----")
            .toByteArray()

        val cf: CertificateFactory?
        var ca: Certificate? = null
        try {
            cf = CertificateFactory.getInstance("X509")
            val caInput: InputStream = ByteArrayInputStream(certChain)
            ca = cf.generateCertificate(caInput)
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        // Loading with null arguments creates an empty keystore, which is required before
        // setCertificateEntry is allowed. The certificate is stored under the alias ca.
        val keyStoreType = KeyStore.getDefaultType()
        var keyStore: KeyStore? = null
        try {
            keyStore = KeyStore.getInstance(keyStoreType)
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", ca)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        var tmf: TrustManagerFactory? = null
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()

        // Initializing with this keystore means only the embedded certificate is trusted, not the
        // platform's default roots.
        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
            tmf.init(keyStore)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        // Every failure above is printed and swallowed, and without a trust manager factory the
        // result is null. Key managers and the random source are passed as null, so the TLS
        // defaults apply to them.
        var context: SSLContext? = null
        if (tmf != null) {
            try {
                context = SSLContext.getInstance("TLS")
                context.init(null, tmf.trustManagers, null)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
        }
        return context
    }

    private fun getSamsungService(ip: String): Service {
        val disposable: Single<Service> = Single.create<Service> { emitter -> getSamsungServiceEmitter(ip, emitter) }
        // Blocks until the service lookup has finished; a lookup error is rethrown.
        return disposable.blockingGet()
    }

    /**
     * Does nothing without a connected device. It looks up the Service at the device's HTTP API
     * address with a 2000 ms timeout, and lookup errors are ignored.
     */
    fun stopBroadcast() {
        connectedDevice?.let {
            Service.getByURI(Uri.parse(formatApiSamsung(it.ipAddress)),
                TimeUnit.SECONDS.toMillis(2).toInt(), object : Result<Service> {
                    override fun onError(error: Error?) {
                    }

                    override fun onSuccess(service: Service) {
                        Log.d(TAG, "connectBroadcast: ${connectedDevice?.ipAddress}")
                        // Targets org.tizen.browser. A web application is stopped with a url
                        // parameter and any other application with an id parameter, both set from
                        // application.id.
                        val uri = Uri.parse("org.tizen.browser")
                        val application = Application(service, uri, "org.tizen.browser")
                        val id = application.id.toString()
                        val isWebApplication = application.isWebapp
                        // Stops the browser application on the TV
                        application.invokeMethod(
                            if (isWebApplication) "ms.webapplication.stop" else "ms.application.stop",
                            hashMapOf<String, Any>((if (isWebApplication) "url" else "id") to id),
                            StopBroadcastCallback()
                        )
                    }
                })
        }
    }

    private fun getSamsungServiceEmitter(ip: String, emitter: SingleEmitter<Service>) {
        Service.getByURI(Uri.parse(formatApiSamsung(ip)), 30000, ServiceCallback(emitter))
    }

    /**
     * Stops the SmartView search and both pollers. Like stopDiscover, it needs initContext to have
     * run, and it neither stops DiscoveryManager nor disconnects the device.
     */
    fun onDestroy() {
        samsungSearch.stop()
        stopUpdating()
        stopUpdatePlayState()
    }

    /**
     * A lost service is reported as disconnected only when it is the connected device;
     * missing fields become empty strings.
     */
    fun onLost(service: Service?) {
        val host = service?.uri?.host
        if (host == null || host != connectedDevice?.ipAddress) return
        deviceEmitter.onNext(
            Pair(
                Device(
                    service?.id ?: "",
                    service?.name ?: "",
                    DeviceType.SAMSUNG,
                    service?.uri?.host ?: "",
                    "8002",
                    "",
                    "",
                    JSONObject()
                ), DeviceDisconnectedException()
            )
        )
    }

    /**
     * Cancels only the position poll; the play-state poll keeps running.
     */
    private fun stopUpdating() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun startUpdating() {
        refreshTimer?.cancel()
        refreshTimer = null
        refreshTimer = Timer()
        refreshTimer?.schedule(timerTask { deviceMediaControl?.getPosition(positionListener) }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * The result is handled in PlayListener; nothing happens without MediaControl.
     */
    private fun play() {
        deviceMediaControl?.play(PlayListener())
    }

    /**
     * The result is handled in PauseListener; nothing happens without MediaControl.
     */
    private fun pause() {
        deviceMediaControl?.pause(PauseListener())
    }

    /**
     * Stops local finish tracking, the play-state subscription and the SmartView player. It then
     * runs block at once when there is no launch session, or hands block to CloseMediaCallback
     * when a session has to be closed first.
     */
    private fun performCloseMedia(block: () -> Unit) {
        mediaFinishing = false
        finishMediaTimer?.cancel()
        subscribe?.removeListener(playStateListener)
        subscribe?.unsubscribe()
        mediaPlayer.closePlayer()
        if (launchSession == null) {
            block()
        }
        launchSession?.close(CloseMediaCallback(block))
    }

    /**
     * Closes the SmartView player and sends Home through KeyControl. With a launch session, it
     * closes that session through MediaPlayer with CloseMediaListener; without one, the Observable
     * completes at once.
     */
    private fun closeMediaEmitter(emitter: ObservableEmitter<Boolean>) {
        mediaPlayer.closePlayer()
        deviceKeyControl?.home(null)
        // Local copies let Kotlin smart-cast the mutable properties to non-null. The local
        // mediaPlayer is the Connect SDK capability and shadows the SmartView player field.
        val session = launchSession
        if (session == null) {
            if (!emitter.isDisposed()) {
                emitter.onComplete()
            }
            return
        }
        val mediaPlayer = deviceMediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.closeMedia(session, CloseMediaListener(emitter, this@SamsungRepository))
        }

    }
}
