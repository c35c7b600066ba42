/*
 * Connects this app's cast-control API to Connect SDK devices and, for remote keys, text and
 * search, to a separate ADB shell connection. Discovery and device connection go through
 * DiscoveryManager and ConnectableDevice, and their results come back as Rx Observables or
 * Singles. Device ready and disconnect events are pushed onto deviceEmitter. Once a device is
 * connected, setUpServices caches its capabilities, and the media, volume, launcher and web-app
 * methods act only through those cached objects. Play-state callbacks start or stop a one-second
 * position-polling timer and forward state to flutterApi and managerListener. initContext has to
 * run first, because loadAdbCrypto reads the lateinit context and waits on the key-generation
 * thread that initContext may start.
 */
package co.garrebex.fluttv.service.chromecast

import com.tananaev.adblib.AdbCrypto
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Command.*
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.service.firetv.AdbUtils
import co.garrebex.fluttv.service.firetv.CommandType
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnection
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnectionListener
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.CastDiscoveryProvider
import com.connectsdk.service.CastService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.sessions.WebAppSession
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

/**
 * deviceEmitter gets (device, null) when a device is ready and (device,
 * DeviceDisconnectedException) when it disconnects. listDevice is the discovered list that
 * connect, sendAdbConnect and getDeviceToConnect search. The instance is also the
 * DeviceConnectionListener for its own ADB connection, and the PlayStateListener that
 * performCloseMedia detaches from subscriptionPlayerState.
 */
class ChromeCastRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    internal val listDevice: MutableList<ConnectableDevice>,
) : DeviceConnectionListener, MediaControl.PlayStateListener {

    /**
     * Makes initContext a one-time call; any later context passed in is ignored.
     */
    private var wasInitialized = false
    @Volatile
    private var keyGenThread: Thread? = null
    /**
     * Period of the position-polling timer, so position is requested once per second while
     * playing.
     */
    private val REFRESH_INTERVAL_MS = 1000
    /**
     * Empty until sendAdbConnect rebuilds a device or getDeviceToConnect finds a matching
     * non-FireTV entry; used as the ADB host.
     */
    private var currentConnectedIP = ""

    /**
     * The device whose capabilities are cached. The timer, sendHttp and postCommand's error report
     * all read it, so it has to match the services in use.
     */
    internal var connectedDevice: ConnectableDevice? = null
    private var refreshTimer: Timer? = null
    internal var flutterApi: Community.Api? = null
    internal var managerListener: Community.ManagerListener? = null
    private var deviceTextInputControl: TextInputControl? = null

    internal var launchSession: LaunchSession? = null
    /**
     * Only the most recent sendAdbConnect subscriber is kept. An earlier emitter is overwritten
     * and receives no further events.
     */
    private var adbConnectEmitter: ObservableEmitter<Boolean>? = null
    var connection: DeviceConnection? = null
    /**
     * The device chosen by the last sendAdbConnect. It is read only to fill the device fields of
     * the error in notifyConnectionFailed.
     */
    private var connectingDevice: ConnectableDevice? = null

    /**
     * Set to LISTAPP when the package listing is queued and back to NONE before each key event.
     */
    private var currentCommandType: CommandType = CommandType.NONE
    private lateinit var context: Context

    internal var deviceMediaPlayer: MediaPlayer? = null
    internal var deviceMediaControl: MediaControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    private var deviceVolumeControl: VolumeControl? = null

    private var deviceLauncher: Launcher? = null
    private var deviceKeyControl: KeyControl? = null
    internal var deviceWebAppSession: WebAppSession? = null

    /**
     * Last status seen by either play-state listener. playPause acts only on Playing or Paused, so
     * any other state makes the play keys do nothing.
     */
    private var mPlayState = MediaControl.PlayStateStatus.Idle

    internal var subscriptionPlayerState: ServiceSubscription<MediaControl.PlayStateListener>? = null
    private var setUpPlayStateSubscription: ServiceSubscription<MediaControl.PlayStateListener>? = null

    private var appID: String? = null
    private var namespace: String? = null

    internal var playingDurationInSec: Long = 0
    /**
     * Shared scratch buffer for every ADB shell line. Each writer appends one newline-terminated
     * command, queues the buffer's contents and then clears it, so the buffer holds one command at
     * a time.
     */
    private val commandBuffer = StringBuilder()

    @Volatile
    internal var isLaunched = false

    /**
     * Shared listener attached on every fresh connect. It turns ready and disconnected events into
     * deviceEmitter pairs, and leaves pairing, failure and capability callbacks empty.
     */
    private val localConnectListener = object : ConnectableDeviceListener {

        override fun onPairingRequired(
            device: ConnectableDevice,
            service: DeviceService,
            pairingType: DeviceService.PairingType
        ) {
        }

        override fun onConnectionFailed(
            device: ConnectableDevice,
            error: ServiceCommandError

        ) {
        }

        // A null device emits nothing.
        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(
                    Pair(
                        device.toDTODevice(),
                        DeviceDisconnectedException()
                    )
                )
            }
        }

        override fun onCapabilityUpdated(
            device: ConnectableDevice?,
            added: List<String>?,
            removed: List<String>?
        ) {
        }

        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(
                    Pair(
                        device.toDTODevice(),
                        null
                    )
                )
            }
        }
    }

    /**
     * When no ADB key config is stored, a background thread writes a new one. loadAdbCrypto joins
     * that thread before reading, so the first ADB connection waits for the keys instead of
     * finding none. DiscoveryManager is given the application context, not the caller's.
     */
    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }
        val config = AdbUtils.readCryptoConfig(context.filesDir)
        if (config == null) {
            keyGenThread = Thread {
                AdbUtils.writeNewCryptoConfig(context.filesDir)
            }.apply { start() }
        }

        // context is lateinit. Calling loadAdbCrypto before this line would throw
        // UninitializedPropertyAccessException.
        this.context = context
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Service registration happens at call time, but the listener is added and discovery started
     * only on subscription. Each subscription adds its own DiscoveryListener. Disposing it removes
     * that listener but leaves DiscoveryManager running, so stopDiscover or onDestroy must still
     * stop it.
     */
    fun discover(services: Map<String, String>): Observable<Device> {
        registerDeviceService(services)
        return Observable.create {
            val listener = DiscoveryListener(
                repository = this,
                emitter = it
            )
            DiscoveryManager.getInstance().addListener(listener)
            it.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()
        }
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Chooses the target first. If listDevice is empty, the device is rebuilt from
     * device.marshalled. Otherwise the last equalWith match in listDevice wins, and with no match
     * a blank ConnectableDevice() is used. A device that is already connected succeeds at once;
     * any other device finishes later through ConnectDeviceListener.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d("ChromeCastRepository", "connect begin device: ${device.marshalled}")
        return Single.create {
            Log.d("ChromeCastRepository", "connect listDevice: $listDevice")
            val connectableDevice = if (listDevice.size == 0) {
                ConnectableDevice(device.marshalled).apply {
                    Log.d("ChromeCastRepository", "connectableDevice: $this")
                }
            } else {
                // forEach does not stop at the first hit, so when entries repeat, the last
                // matching entry is kept.
                var foundDevice = ConnectableDevice()
                listDevice.forEach { connectableDevice ->
                    if (connectableDevice.equalWith(device)) {
                        Log.d("ChromeCastRepository", "device found: $connectableDevice\nisConnected = ${connectableDevice.isConnected}")
                        foundDevice = connectableDevice
                    }
                }
                foundDevice
            }

            // Drop the previously connected device when switching to another one
            connectedDevice?.let { connectedDev ->
                if (!connectedDev.equalWith(device)) {
                    // Listeners are removed before disconnecting, so localConnectListener sends no
                    // DeviceDisconnectedException for the device being left.
                    connectedDev.listeners.forEach { connectedDevice?.removeListener(it) }
                    connectedDevice!!.disconnect()
                }
            }
            // For a device that is already connected, the capabilities are re-read and success is
            // emitted synchronously inside create.
            if (connectableDevice.isConnected) {
                connectedDevice = connectableDevice
                setUpServices(connectableDevice)
                it.onSuccess(true)
            } else {
                // Clearing every listener first stops ConnectDeviceListeners left by earlier
                // subscriptions from also firing for this connect. The shared listener and a new
                // per-subscription listener are then attached.
                connectableDevice.listeners.forEach { connectableDevice.removeListener(it) }
                connectableDevice.addListener(localConnectListener)
                connectableDevice.addListener(ConnectDeviceListener(repository = this, emitter = it))
                Log.d("ChromeCastRepository", "start connect: $connectableDevice")
                connectableDevice.connect()
            }
        }
    }

    /**
     * Emits true only when device matches connectedDevice; for any other device, or with none
     * connected, it emits false. Listeners are removed first, so localConnectListener reports no
     * DeviceDisconnectedException for this disconnect.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create {
            connectedDevice?.let { connectedDev ->
                if (connectedDev.equalWith(device)) {
                    connectedDev.listeners.forEach { listener -> connectedDevice?.removeListener(listener) }
                    connectedDevice!!.disconnect()
                    it.onSuccess(true)
                } else {
                    it.onSuccess(false)
                }
            } ?: it.onSuccess(false)
        }
    }

    /**
     * adbConnectEmitter is completed later by notifyConnectionEstablished, or failed by
     * notifyConnectionFailed. Any earlier ADB connection is closed first so one connection is
     * open at a time. The host is
     * currentConnectedIP, taken from the rebuilt device or set by getDeviceToConnect.
     */
    fun sendAdbConnect(device: Device): Observable<Boolean> {
        return Observable.create { emitter ->
            adbConnectEmitter = emitter
            // With an empty list, the rebuilt device gets its service from the marshalled
            // "services" object, and its ipAddress (or an empty string) becomes the host. With a
            // non-empty list, getDeviceToConnect picks the device and may set currentConnectedIP.
            // If no non-FireTVService entry has the same name, the previous host value is kept.
            val connectDevice = if (listDevice.size == 0) {
                ConnectableDevice(device.marshalled).apply {
                    addService(DeviceService.getService(device.marshalled.getJSONObject("services")))
                    currentConnectedIP = ipAddress ?: ""
                    Log.d("ChromeCastRepository", "connectableDevice: $this")
                }
            } else {
                getDeviceToConnect(device)
            }

            connection?.close()
            // Recorded before connecting, so a failure report can name the device that was being
            // connected.
            connectingDevice = connectDevice
            // 5555 is the ADB port over TCP
            val newConnection = DeviceConnection(this, currentConnectedIP, 5555)
            connection = newConnection
            // The outcome comes back through notifyConnectionEstablished or notifyConnectionFailed
            // on this instance.
            newConnection.startConnect()
        }
    }

    /**
     * Sets pairing to ON, then registers services. An empty map registers only CastService with
     * CastDiscoveryProvider. Otherwise each key is a simple class name under
     * com.connectsdk.service and each value one under com.connectsdk.discovery.provider, both
     * resolved by reflection. For example, {"CastService": "CastDiscoveryProvider"} registers the
     * same pair as the default. An unknown name makes Class.forName throw ClassNotFoundException
     * out of discover.
     */
    private fun registerDeviceService(map: Map<String, String>) {
        DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
        if (map.isEmpty()) {
            DiscoveryManager.getInstance().registerDeviceService(
                CastService::class.java,
                CastDiscoveryProvider::class.java
            )
        } else {
            for ((k, v) in map) {
                DiscoveryManager.getInstance().registerDeviceService(
                    Class.forName("com.connectsdk.service.$k") as Class<DeviceService>,
                    Class.forName("com.connectsdk.discovery.provider.$v") as Class<CastDiscoveryProvider>
                )
            }
        }
    }

    fun connectBroadcast(url: String) {
        // Does nothing if the device exposed no WebAppLauncher. When the launch succeeds, the
        // session is connected with a WebAppSessionListener that carries url. When it fails,
        // flutterApi gets launched = false and hasError = true. A null session on success is
        // ignored.
        deviceWebAppLauncher?.launchWebApp("13FD414E", object : WebAppSession.LaunchListener {
            override fun onError(error: ServiceCommandError?) {
                Logger2.tag("ChromeCastRepository")
                Logger2.error("Error connecting to web app | error = $error")

                val state = Community.WebAppState().apply {
                    this.launched = false
                    this.hasError = true
                }

                flutterApi?.notifyWebAppState(state)
            }

            override fun onSuccess(webAppSession: WebAppSession?) {
                webAppSession?.connect(WebAppSessionListener(
                    repository = this@ChromeCastRepository,
                    webAppSession = webAppSession,
                    url = url
                ))
            }

        })
    }

    /**
     * The flag and session are cleared even when no session existed, so sendData stays inert until
     * another launch.
     */
    fun stopBroadcast() {
        deviceWebAppSession?.disconnectFromWebApp()
        isLaunched = false
        deviceWebAppSession = null
    }

    /**
     * Caches each capability of the device. Any capability it lacks stays null, and every call
     * through it becomes a no-op via ?.. The volume is read once through SetUpVolumeListener. The
     * previous setup subscription is cancelled before a new one is made, so repeated connects do
     * not stack play-state listeners.
     */
    internal fun setUpServices(device: ConnectableDevice) {
        Log.d("ChromeCastRepository", "device capabilities: " + device.capabilities.joinToString(","))

        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceVolumeControl?.getVolume(SetUpVolumeListener(this@ChromeCastRepository))
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)

        setUpPlayStateSubscription?.unsubscribe()
        // Mirrors this class's own onSuccess, with two differences: on Playing it also asks for
        // the duration when the device has MediaControl.Duration, and it does not send play state
        // to managerListener.
        setUpPlayStateSubscription = deviceMediaControl?.subscribePlayState(
            object : MediaControl.PlayStateListener {
                override fun onSuccess(status: MediaControl.PlayStateStatus?) {
                    Log.d("ChromeCastRepository", "playMedia PlayStateListener success: $status")
                    status?.let {
                        mPlayState = status
                        val info = Community.StateInfo().apply {
                            // Buffering is reported as playing, so a stall does not show as
                            // stopped.
                            this.isPlaying = status == MediaControl.PlayStateStatus.Playing ||
                                    status == MediaControl.PlayStateStatus.Buffering
                            this.isFinish = status == MediaControl.PlayStateStatus.Finished
                        }

                        flutterApi?.notifyMediaPlayState(info)
                        when (status) {
                            MediaControl.PlayStateStatus.Playing -> {
                                startUpdating()

                                if (deviceMediaControl != null) {
                                    if (connectedDevice != null && connectedDevice!!.hasCapability(MediaControl.Duration)) {
                                        deviceMediaControl?.getDuration(SetUpDurationListener(this@ChromeCastRepository))

                                    }

                                }
                            }

                            MediaControl.PlayStateStatus.Paused -> {
                                stopUpdating()
                            }

                            MediaControl.PlayStateStatus.Finished -> {
                                stopUpdating()

                                // Finished is reported as position -1 and total -1.
                                val seeking = Community.SeekingInfo().apply {
                                    this.position = -1L
                                    this.totalMilliSeconds = -1L
                                }

                                flutterApi?.notifyMediaSeeking(seeking)
                                managerListener?.notifyMediaSeeking(seeking)
                            }

                            else -> stopUpdating()
                        }
                    }
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.e("ChromeCastRepository", "playMedia PlayStateListener error: ${error?.message}")
                }
            }
        )
    }

    /**
     * Messages are dropped silently unless isLaunched is set, or when no session exists.
     */
    fun sendData(data: String) {
        if (isLaunched) {
            deviceWebAppSession?.sendMessage(data, SendDataResponseListener())
        }
    }

    /**
     * Any running timer is cancelled first, so at most one polling timer exists. The first tick
     * runs with delay 0, then one runs every REFRESH_INTERVAL_MS on the Timer's own thread. Each
     * position result goes to PositionUpdateListener.
     */
    private fun startUpdating() {
        refreshTimer?.run {
            cancel()
            refreshTimer = null
        }

        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    Logger2.tag("ChromeCastRepository")
                    Logger2.info("Updating")
                    // Checked on every tick because connectedDevice or the media control can
                    // change between ticks.
                    if (deviceMediaControl != null && connectedDevice != null) {
                        if (connectedDevice!!.hasCapability(MediaControl.Position)) {
                            deviceMediaControl?.getPosition(PositionUpdateListener(this@ChromeCastRepository))
                        }
                    }
                }
            }, 0, REFRESH_INTERVAL_MS.toLong())
        }
    }

    private fun stopUpdating() {
        refreshTimer?.let {
            it.cancel()
            refreshTimer = null
        }
    }

    /**
     * Polling stops at call time, not on subscription. On subscription, stop is sent with no
     * listener, and true is emitted whatever the outcome, including when no MediaControl exists.
     */
    fun closeMedia(): Observable<Boolean> {
        stopUpdating()
        return Observable.create { emitter ->
            deviceMediaControl?.stop(null)
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    /**
     * When no MediaControl is cached, l(false) is called here synchronously. Otherwise calling l
     * is left to the CloseMediaListener given to stop.
     */
    private fun performCloseMedia(l: (Boolean) -> Unit) {
        stopUpdating()

        // The player subscription is dropped before stopping, so this instance stops receiving
        // that subscription's play-state updates.
        subscriptionPlayerState?.run {
            unsubscribe()
            removeListener(this@ChromeCastRepository)
            subscriptionPlayerState = null
        }

        var handled = false
        deviceMediaControl?.run {
            handled = true
            stop(CloseMediaListener(l))
        }

        when (handled) {
            false -> l(false)
            true -> {}
        }
    }

    fun getMute() {
        deviceVolumeControl?.getMute(GetMuteListener())
    }

    /**
     * The requested level goes to VolumeResponseListener along with the repository, so the
     * response handler has both.
     */
    fun setVolume(f: Float) {
        deviceVolumeControl?.setVolume(f, VolumeResponseListener(f, this@ChromeCastRepository))
    }

    /**
     * Toggles based on mPlayState, not on the device's live state. For example, while Buffering,
     * neither pause nor play is sent.
     */
    private fun playPause() {

        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(null)

        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(null)
        }
    }

    fun seek(l: Long) {
        deviceMediaControl?.seek(l, SeekResponseListener())
    }

    fun openNetflix(contentID: String? = ""): Observable<Boolean> {
        return Observable.create {

        }
    }

    /**
     * The emitter is handed to OpenYoutubeListener. Without a cached Launcher, the Observable
     * never emits or completes.
     */
    fun openYoutube(
        contentID: String? = "",
        beginTime: Float = 0.0f
    ): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchYouTube(
                contentID,
                beginTime,
                OpenYoutubeListener(emitter)
            )
        }
    }

    fun openHulu(contentID: String? = ""): Observable<Boolean> {
        return Observable.create {

        }
    }

    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create {

        }
    }

    fun pair(device: Device): Observable<Boolean> {
        return Observable.create {

        }
    }

    /**
     * Without a cached Launcher, the Observable never emits or completes. Otherwise
     * AppListListener receives the emitter and this repository.
     */
    fun listChannel(): Observable<List<Any>> {
        Log.d("ChromeCastRepository","listChannel : listDevice $listDevice")
        return Observable.create { emitter ->
            Log.d("ChromeCastRepository","launcher = $deviceLauncher")
            deviceLauncher?.getAppList(AppListListener(emitter, this))
        }
    }

    fun openBrowser(url: String? = "google.com"): Observable<Boolean> {
        return Observable.create { emitter ->
            deviceLauncher?.launchBrowser(url, OpenBrowserListener(emitter))
        }
    }

    /**
     * Seek and stop go through MediaControl with listener o. On failure, o reports a
     * "press_remote_fail" ConnectionError to flutterApi, carrying the connected device and its
     * service class. Navigation and volume keys go over ADB with no result reporting. PLAY, PAUSE
     * and PLAY_PAUSE all call playPause, so the action taken depends on mPlayState rather than on
     * the key.
     */
    fun postCommand(command: Command) {
        val o = object : ResponseListener<Any> {
            override fun onSuccess(`object`: Any?) {
                Log.i("ChromeCastRepository", "postCommand success")
            }

            override fun onError(error: ServiceCommandError?) {
                val ex = Community.ConnectionError().apply {
                    this.category = "press_remote_fail"
                    error?.let { error ->
                        this.cause = error.message
                    }

                    connectedDevice?.run {
                        this@apply.device = toDTODevice()
                        this@apply.serviceType = getServiceClass()
                    }
                }

                flutterApi?.notifyConnectionError(ex)
            }
        }
        Log.d("ChromeCastRepository", "postCommand: ${command.name}")
        // Remote keys are sent as Android key codes over ADB
        when (command) {
            SEEK_BACKWARD -> deviceMediaControl?.rewind(o)
            SEEK_FORWARD -> deviceMediaControl?.fastForward(o)

            POWER -> sendAdbCommand("26")
            HOME -> sendAdbCommand("3")
            LEFT -> sendAdbCommand("21")
            RIGHT -> sendAdbCommand("22")
            UP -> sendAdbCommand("19")
            DOWN -> sendAdbCommand("20")
            BACK -> sendAdbCommand("4")
            VOLUME_UP -> sendAdbCommand("24")
            VOLUME_DOWN -> sendAdbCommand("25")
            SEARCH -> sendAdbCommand("84")
            ENTER -> sendAdbCommand("66")
            KEY_MENU -> sendAdbCommand("82")
            PLAY_PAUSE -> playPause()
            STOP -> deviceMediaControl?.stop(o)
            PLAY -> playPause()
            PAUSE -> playPause()

            else -> Log.i("ChromeCastRepository", "postCommand else")
        }
    }

    /**
     * Sends an HTTP POST to /keyup/<key> on the connected device.
     */
    fun keyRelease(command: Command) {
        sendHttp("keyup", getChromeCastKey(command))
    }

    /**
     * Sends an HTTP POST to /keydown/<key> on the connected device.
     */
    fun keyHold(command: Command) {
        sendHttp("keydown", getChromeCastKey(command))
    }

    fun sendText(s: String?) {
        Logger2.tag("ChromeCastRepository")
        Logger2.info("Send text: $s")
        sendAdbText(s)
    }

    /**
     * A null query does nothing. Backslashes are escaped first, so the backslashes added for
     * quotes, $ and backticks are not doubled again. For example, say "hi" becomes the argument
     * "say \"hi\"". The success log prints the unescaped s. Exceptions from queuing are logged and
     * swallowed.
     */
    fun sendVoidAssistant(s: String?) {
        if (s != null) {
            try {
                // Escape the characters that are special inside a double-quoted shell argument
                val query = s.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`")
                commandBuffer.append("am start -a \"android.search.action.GLOBAL_SEARCH\" --es query \"$query\"")
                commandBuffer.append("\n")
                connection?.queueCommand(commandBuffer.toString())
                commandBuffer.setLength(0)
                Logger2.tag("ChromeCastRepository")
                Logger2.info("send Void Assistant success: am start " + "-a \"android.search.action.GLOBAL_SEARCH\" " + "--es query \"$s\" ")
            } catch (e: Exception) {
                Logger2.tag("ChromeCastRepository")
                Logger2.info("send Void Assistant error: $e")
            }
        }
    }

    /**
     * Builds one line per key. For example, HOME becomes "input keyevent 3\n". With no connection
     * nothing is queued, but success is still logged. Exceptions are logged, not rethrown.
     */
    private fun sendAdbCommand(command: String) {
        try {
            currentCommandType = CommandType.NONE
            commandBuffer.append("input keyevent $command")
            commandBuffer.append("\n")
            connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
            Log.i("ChromeCastRepository", "sendAdbCommand success: $command")
        } catch (e: Exception) {
            Log.i("ChromeCastRepository", "sendAdbCommand error: $command")
        }
    }

    /**
     * A null string sends nothing. For example, it's becomes 'it'\''s', giving input text
     * 'it'\''s'.
     */
    private fun sendAdbText(s: String?) {
        s?.let {
            // Close, escape and reopen the single-quoted shell argument around each quote
            val text = it.replace("'", "'\\''")
            commandBuffer.append("input text '$text'")
            commandBuffer.append("\n")
            connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
        }
    }

    /**
     * Polling stops at call time. On subscription the current media is closed first.
     * PlayMediaCallback, holding the media fields and the emitter, receives the close result, or
     * false at once when no MediaControl is cached.
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean? = false,
    ): Observable<Boolean> {
        stopUpdating()

        return Observable.create {
            performCloseMedia(PlayMediaCallback(
                mimeType = mimeType,
                url = url,
                title = title,
                description = description,
                icon = icon,
                chromeCastRepository = this,
                loop = loop,
                emitter = it
            ))
        }

    }

    /**
     * Builds MediaInfo from url and mimeType only. Without a cached MediaPlayer, nothing is
     * emitted.
     */
    fun displayImage(url: String, mimeType: String): Observable<Boolean> {
        Log.e("ChromeCastRepository", "playMedia mimeType: $mimeType")
        return Observable.create {
            val media = MediaInfo.Builder(url, mimeType).build()
            deviceMediaPlayer?.displayImage(media, DisplayImageListener(
                emitter = it
            ))
        }
    }

    /**
     * Runs in GlobalScope so the network call stays off the caller's thread. No body is written;
     * reading responseCode is what sends the request and waits for the reply. A
     * MalformedURLException is an IOException, so it is caught as well. The connection is always
     * released in finally.
     */
    fun sendHttp(action: String, command: String) {
        GlobalScope.launch {
            try {
                val url = URL("http://${connectedDevice?.ipAddress}:${connectedDevice?.getPort()}/$action/${command}")
                val con = url.openConnection() as HttpURLConnection
                try {
                    con.requestMethod = "POST"
                    con.setRequestProperty("Content-Type", "application/json; utf-8")

                    Log.i("ChromeCastRepository", "sendHTTP: responseCode: ${con.responseCode}")
                } finally {
                    con.disconnect()
                }
            } catch (e: IOException) {
                Log.e("ChromeCastRepository", "sendHTTP error: $e")
            }
        }
    }

    /**
     * Completes the sendAdbConnect Observable without emitting a value. It then queues a listing
     * of third-party packages with their paths (-3 -f) on this.connection and marks the command
     * type as LISTAPP.
     */
    override fun notifyConnectionEstablished(connection: DeviceConnection?) {
        connection?.let {
            if(!it.isClosed) {
                adbConnectEmitter?.onComplete()
                currentCommandType = CommandType.LISTAPP
                commandBuffer.append("pm list packages -3 -f")
                commandBuffer.append("\n")
                this.connection?.queueCommand(commandBuffer.toString())
                commandBuffer.setLength(0)
            }
        }
    }

    /**
     * Builds a "connect_device_fail" ConnectionError with the exception message and the device
     * being connected, and posts it to flutterApi on the main thread. tryOnError does not throw
     * when the subscriber is already gone, and a null exception becomes ConnectFailedException.
     */
    override fun notifyConnectionFailed(
        connection: DeviceConnection?,
        e: Exception?
    ) {
        val ex = Community.ConnectionError().apply {
            this.category = "connect_device_fail"
            e?.let { e ->
                this.cause = e.message
                Logger2.tag("ChromeCastRepository")
                Logger2.info("notifyConnectionFailed $e")
            }

            connectingDevice?.run {
                this@apply.device = toDTODevice()
                this@apply.serviceType = connectingDevice?.getServiceClass()
            }
        }

        Handler(Looper.getMainLooper()).post {
            flutterApi?.notifyConnectionError(ex)
        }
        adbConnectEmitter?.tryOnError(e ?: ConnectFailedException())
    }

    override fun notifyStreamFailed(
        connection: DeviceConnection?,
        e: Exception?
    ) {

    }

    override fun notifyStreamClosed(connection: DeviceConnection?) {

    }

    override fun receivedData(
        connection: DeviceConnection?,
        buffer: ByteArray?,
        offset: Int,
        length: Int
    ) {
    }


    /**
     * join returns at once when no key thread was started, or when it has finished. Otherwise it
     * waits, so the config is read only after it has been written.
     */
    override fun loadAdbCrypto(devConn: DeviceConnection): AdbCrypto {
        keyGenThread?.join()
        return AdbUtils.readCryptoConfig(context.filesDir)
    }

    /**
     * Like the listener in setUpServices, but this one also sends play state to managerListener
     * and does not fetch the duration.
     */
    override fun onSuccess(status: MediaControl.PlayStateStatus?) {
        Logger2.tag("ChromeCastRepository")
        Logger2.info("playMedia PlayStateListener success: $status")
        status?.let {
            mPlayState = status
            val info = Community.StateInfo().apply {
                this.isPlaying = status == MediaControl.PlayStateStatus.Playing ||
                        status == MediaControl.PlayStateStatus.Buffering
                this.isFinish = status == MediaControl.PlayStateStatus.Finished
            }

            flutterApi?.notifyMediaPlayState(info)
            managerListener?.notifyMediaPlayState(info)
            when (status) {
                MediaControl.PlayStateStatus.Playing -> {
                    startUpdating()
                }

                MediaControl.PlayStateStatus.Paused -> {
                    stopUpdating()
                }

                MediaControl.PlayStateStatus.Finished -> {
                    stopUpdating()

                    val seeking = Community.SeekingInfo().apply {
                        this.totalMilliSeconds = -1L
                        this.position = -1L
                    }

                    flutterApi?.notifyMediaSeeking(seeking)
                    managerListener?.notifyMediaSeeking(seeking)
                }

                else -> stopUpdating()
            }
        }
    }

    override fun onError(error: ServiceCommandError?) {
        Logger2.tag("ChromeCastRepository")
        Logger2.error("playMedia PlayStateListener error: ${error?.message}")
    }

    /**
     * Returns true only for a DIALService device whose manufacturer, lowercased, contains a fixed
     * substring. The lowercasing makes the match case-insensitive, and a null manufacturer gives
     * false.
     */
    internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        if (device.getServiceClass() == "DIALService") {
            device.manufacturer?.run {
                val manufac = device.manufacturer.lowercase()
                if (manufac.contains("samsung")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stops discovery and the position timer; no connection is closed here.
     */
    fun onDestroy() {
        stopUpdating()
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Makes two passes by friendlyName. The first sets currentConnectedIP from the last same-named
     * entry that is not FireTVService. The second returns the first same-named FireTVService
     * entry, or a blank device when there is none. For example, with [TV/CastService at A,
     * TV/FireTVService at B], the host becomes A while the FireTVService entry is returned.
     */
    private fun getDeviceToConnect(device: Device): ConnectableDevice {
        listDevice.forEach {
            if (it.friendlyName == device.name && it.getServiceClass() != "FireTVService") {
                currentConnectedIP = it.ipAddress
                Log.d("ChromeCastRepository", "connect IP: ${it.getServiceClass()}/$currentConnectedIP")
            }
        }

        listDevice.forEach {
            if (it.friendlyName == device.name && it.getServiceClass() == "FireTVService") {
                Log.d("ChromeCastRepository", it.friendlyName.toString())
                return it
            }
        }
        return ConnectableDevice()
    }

}
