/*
 * Discovers TVs through Connect SDK, connects to one, and controls it in two ways: through the
 * device's media and launch capabilities, and through an ADB shell connection to the same host.
 * Discovery fills the shared listDevice. Both connect and sendAdbConnect search that list by
 * friendly name, or rebuild a device from its marshalled JSON when the list is empty. Key presses,
 * text and app launches are written as shell lines to the DeviceConnection. That connection's
 * output is buffered per connection, and package lines are extracted from it for listChannel's
 * emitter. A play-state subscription drives a timer that polls the playback position, and results
 * reach callers through Rx emitters and the Flutter Community.Api and ManagerListener callbacks.
 * initContext must run first, because it sets the lateinit context that loadAdbCrypto reads and
 * initializes DiscoveryManager.
 */
package co.garrebex.fluttv.service.firetv

import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetv.console.ConsoleBuffer
import co.garrebex.fluttv.service.firetv.debound.Debouncer
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnection
import co.garrebex.fluttv.service.firetv.devconn.DeviceConnectionListener
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManager.PairingLevel
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.FireTVService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaControl.DurationListener
import com.connectsdk.service.capability.MediaControl.PlayStateListener
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.connectsdk.service.capability.MediaControl.PositionListener
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.MediaPlayer.MediaLaunchObject
import com.connectsdk.service.capability.PowerControl
import com.connectsdk.service.capability.TVControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.sessions.WebAppSession
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * deviceEmitter receives, through localConnectListener, a Device paired with null when a connected
 * device becomes ready, or paired with DeviceDisconnectedException when it drops. listDevice is
 * filled and trimmed by discover and searched by connect and sendAdbConnect.
 */
class FireTVRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) : DeviceConnectionListener {

    /**
     * Reused scratch buffer for shell lines: each sender appends a command and a newline, queues
     * the result, then calls setLength(0) so the next command starts from an empty builder.
     */
    private val commandBuffer = StringBuilder()

    private lateinit var context: Context
    /**
     * Capacity handed to each ConsoleBuffer created when an ADB connection is established.
     */
    private val TERM_LENGTH = 64000

    /**
     * Period of the position-polling timer started by startUpdating; the first poll runs
     * immediately.
     */
    private val REFRESH_INTERVAL_MS = 1000

    private var currentDeviceType: DeviceType? = null
    /**
     * Host used for the ADB connection. sendAdbConnect sets it from the device address, and
     * getDeviceToConnect overwrites it with the IP of a same-named entry that is not a
     * FireTVService.
     */
    private var currentConnectedIP: String = ""
    /**
     * Last state reported by playStateListener; playPause chooses pause or play from it.
     */
    private var mPlayState: MediaControl.PlayStateStatus = MediaControl.PlayStateStatus.Idle
    /**
     * -1 means the duration is unknown; each successful playMedia resets it, and durationListener
     * fills it in later.
     */
    private var totalMilliSeconds: Long = -1

    private var deviceTVControl: TVControl? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceKeyControl: KeyControl? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceLauncher: Launcher? = null
    private var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null

    /**
     * Device whose capabilities are loaded into the fields above, set once connect succeeds.
     */
    private var connectedDevice: ConnectableDevice? = null
    /**
     * Device from the latest connect or sendAdbConnect call; notifyConnectionFailed reads it to
     * describe the failed device.
     */
    private var connectingDevice: ConnectableDevice? = null
    /**
     * Session of the last successful playMedia; performCloseMedia and closeMedia close it and then
     * set it to null.
     */
    private var launchSession: LaunchSession? = null
    private var refreshTimer: Timer? = null
    private var deviceWebAppSession: WebAppSession? = null
    private var appID: String? = null
    /**
     * Set by listChannel; receivedData emits package lists into it only while it is not disposed.
     */
    private var channelsEmitter: ObservableEmitter<List<Any>>? = null
    /**
     * Set by sendAdbConnect; completed in notifyConnectionEstablished, or failed in
     * notifyConnectionFailed.
     */
    private var adbConnectEmitter: ObservableEmitter<Boolean>? = null
    @Volatile
    private var isLaunched = false
    private var isPlaying = true
    /**
     * Guards initContext so the key check, the context assignment and DiscoveryManager.init run
     * only once.
     */
    private var wasInitialized = false

    var connection: DeviceConnection? = null

    private var flutterApi: Community.Api? = null
    private var managerListener: Community.ManagerListener? = null

    /**
     * receivedData parses shell output only while this is LISTAPP. It becomes LISTAPP only when an
     * ADB connection is established, and sendAdbCommand and openChannel reset it to NONE so the
     * output of their commands is not read as a package list.
     */
    private var currentCommandType = CommandType.NONE

    /**
     * One ConsoleBuffer per ADB connection. It is created when the connection is established,
     * removed when the stream closes or fails, and cleared by disconnect; data for a connection
     * without an entry is dropped.
     */
    private val consoleMap = HashMap<DeviceConnection, ConsoleBuffer>()

    private val debouncer = Debouncer()

    /**
     * Called with raw ADB output chunks. Each chunk is appended to that connection's buffer, and a
     * parse of the whole buffer is then handed to debouncer with a 1000 ms delay and
     * Void::class.java as its key.
     */
    override fun receivedData(
        connection: DeviceConnection?,
        data: ByteArray,
        offset: Int,
        length: Int
    ) {
        // A null buffer means the connection was never registered or has already been removed, so
        // its data is ignored.
        val buffer: ConsoleBuffer? = consoleMap[connection]
        if (buffer != null) {
            // A trailing BEL byte is not passed on to the console
            buffer.append(data, offset, if (data[offset + length - 1] == 7.toByte()) length - 1 else length)
            debouncer.debounce(
                Void::class.java,
                Runnable {
                    // The parse works on the full text that buffer.update() returns, not just the
                    // latest chunk, so a run can emit lines that an earlier run already emitted.
                    val output = buffer.update()
                    val arr = output.lines()
                    Log.d("FireTVRepository", "listApp : ${arr} ${currentCommandType} ${arr.isNotEmpty()} ${channelsEmitter?.isDisposed()}")
                    // Output is parsed only after the package-list command, only when there is at
                    // least one line, and only while a listChannel subscriber is still attached.
                    if (currentCommandType == CommandType.LISTAPP && arr.isNotEmpty() && channelsEmitter?.isDisposed() == false) {
                        val dataInfo: MutableList<String> = mutableListOf()
                        arr.forEach {
                            // Only lines in the package-list form with an APK under /data/app are
                            // kept. For example,
                            // "package:/data/app/com.example-1/base.apk=com.example" is kept,
                            // while a "package:/system/app/..." line or a stray prompt line is
                            // dropped.
                            if (it.startsWith("package:/data/app")) {
                                dataInfo += it
                            }
                        }
                        // An empty result is not emitted, so a subscriber only ever receives lists
                        // with at least one entry.
                        if (dataInfo.isNotEmpty()) {
                            channelsEmitter?.onNext(dataInfo)
                        }
                    }
                },
                1000, TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * The buffer is registered before anything else, so output that arrives in reply to the
     * command below has somewhere to go. connection!! throws when the callback passes null.
     */
    override fun notifyConnectionEstablished(connection: DeviceConnection?) {
        consoleMap[connection!!] = ConsoleBuffer(TERM_LENGTH)
        if (!connection.isClosed) {
            // Completes the Observable from sendAdbConnect, so the subscriber learns that the
            // shell is ready.
            adbConnectEmitter?.onComplete()
            this.currentCommandType = CommandType.LISTAPP
            // Lists third-party packages with their APK file paths, which is the line shape
            // receivedData filters for. The command is queued on the connection field, which
            // sendAdbConnect set to the connection it just started.
            this.commandBuffer.append("pm list packages -3 -f")
            this.commandBuffer.append("\n")
            this.connection?.queueCommand(this.commandBuffer.toString())
            this.commandBuffer.setLength(0)
        }
    }

    /**
     * Reports the ADB connection failure to Flutter under the connect_device_fail category, using
     * connectingDevice for the device details when it is set, and then fails the Observable from
     * sendAdbConnect.
     */
    override fun notifyConnectionFailed(connection: DeviceConnection?, e: java.lang.Exception?) {
        val err = Community.ConnectionError()
        err.category = "connect_device_fail"
        e?.let {
            err.cause = e.message
            Timber.tag("FireTVRepository")
            Timber.e("notifyConnectionFailed ${e.message}")
        }
        connectingDevice?.let {
            err.device = it.toDTODevice()
            err.serviceType = this.connectingDevice?.getServiceClass()
        }
        // The Flutter notification is posted to the main looper rather than made on the callback's
        // thread.
        Handler(Looper.getMainLooper()).post {
            flutterApi?.notifyConnectionError(err)
        }
        // tryOnError does not throw when the emitter is already disposed or terminated; a null
        // exception is replaced by ConnectFailedException.
        adbConnectEmitter?.tryOnError(e ?: ConnectFailedException())
    }

    override fun notifyStreamClosed(connection: DeviceConnection?) {
        consoleMap.remove(connection)
    }

    override fun notifyStreamFailed(connection: DeviceConnection?, e: java.lang.Exception?) {
        consoleMap.remove(connection)
    }

    /**
     * Reads the ADB key pair from the app's files directory. This throws if initContext has not
     * yet set context. initContext creates a missing config on a background thread, so a call made
     * soon after the first init may find none yet.
     */
    override fun loadAdbCrypto(devConn: DeviceConnection?): com.tananaev.adblib.AdbCrypto? {
        return AdbUtils.readCryptoConfig(context.filesDir)
    }


    /**
     * Stores the duration reported for the current media in totalMilliSeconds; a null duration
     * leaves the previous value, which may still be -1.
     */
    private val durationListener = object : DurationListener {
        override fun onError(error: ServiceCommandError?) {
            Log.d("FireTVRepository", "playMedia DurationListener error: ${error?.message}")
        }

        override fun onSuccess(duration: Long?) {
            Log.d("FireTVRepository", "playMedia DurationListener success: $totalMilliSeconds")
            if (duration != null) {
                totalMilliSeconds = duration
            }
        }
    }

    /**
     * Translates each play-state update into StateInfo for both Flutter and the manager listener.
     * For example, Buffering gives isPlaying=true and isFinish=false, while Finished gives
     * isPlaying=false and isFinish=true. It also starts or stops position polling.
     */
    private val playStateListener = object : PlayStateListener {
        override fun onError(error: ServiceCommandError?) {
            Log.d("FireTVRepository", "playMedia PlayStateListener error: ${error?.message}")
        }

        override fun onSuccess(playState: PlayStateStatus?) {
            Log.d("FireTVRepository", "playMedia PlayStateListener success: $playState")
            if (playState != null) {
                mPlayState = playState
                val stateInfo = Community.StateInfo()
                stateInfo.isPlaying =
                    playState == MediaControl.PlayStateStatus.Playing || playState == MediaControl.PlayStateStatus.Buffering
                stateInfo.isFinish = playState == MediaControl.PlayStateStatus.Finished
                flutterApi?.notifyMediaPlayState(stateInfo)
                managerListener?.notifyMediaPlayState(stateInfo)
                // Playing (re)starts the one-second position timer, and asks for the duration only
                // when the device reports the MediaControl.Duration capability.
                if (playState == MediaControl.PlayStateStatus.Playing) {
                    startUpdating()
                    if (deviceMediaControl != null && connectedDevice?.hasCapability("MediaControl.Duration") == true) {
                        deviceMediaControl?.getDuration(durationListener)
                    }
                } else if (playState == MediaControl.PlayStateStatus.Paused) {
                    stopUpdating()
                } else if (playState == MediaControl.PlayStateStatus.Finished) {
                    stopUpdating()
                    val seekingInfo = Community.SeekingInfo()
                    seekingInfo.totalMilliSeconds = -1
                    seekingInfo.position = -1
                    Thread.sleep(1000)
                    flutterApi?.notifyMediaSeeking(seekingInfo)
                    managerListener?.notifyMediaSeeking(seekingInfo)
                } else {
                    stopUpdating()
                }
            }
        }
    }

    /**
     * Forwards readiness and disconnection of the connecting device to deviceEmitter. connect
     * attaches it next to a per-call listener; its pairing, capability and failure callbacks do
     * nothing.
     */
    private val localConnectListener = object : ConnectableDeviceListener {
        override fun onDeviceReady(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(
                    Pair(
                        Device(
                            id = device.id,
                            name = device.friendlyName,
                            deviceType = DeviceType.FIRETV,
                            address = device.ipAddress,
                            port = device.getPort(),
                            modelName = device.modelName ?: "",
                            modelNumber = device.modelNumber ?: "",
                            marshalled = device.toJSONObject(),
                        ), null
                    )
                )
            }
        }

        // The disconnected device is reported with the same fields as onDeviceReady, but paired
        // with DeviceDisconnectedException.
        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            device?.let {
                deviceEmitter.onNext(
                    Pair(
                        Device(
                            id = device.id,
                            name = device.friendlyName,
                            deviceType = DeviceType.FIRETV,
                            address = device.ipAddress,
                            port = device.getPort(),
                            modelName = device.modelName ?: "",
                            modelNumber = device.modelNumber ?: "",
                            marshalled = device.toJSONObject(),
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
     * Returns true only for a DIALService entry whose manufacturer, compared in lower case,
     * contains one of the four listed names. The same manufacturer under any other service class,
     * or a null manufacturer, returns false.
     */
    private fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        if (device.getServiceClass() == "DIALService" && device.manufacturer != null &&
            (device.manufacturer.lowercase(Locale.ROOT).contains("vizio") ||
                    device.manufacturer.lowercase(Locale.ROOT).contains("google") ||
                    device.manufacturer.lowercase(Locale.ROOT).contains("amazon") ||
                    device.manufacturer.lowercase(Locale.ROOT).contains("samsung"))
        ) {
            return true
        }
        return false
    }

    /**
     * Builds the Device emitted by discovery. Unlike the listener's conversion, it sets port to
     * the fixed "8060" instead of calling getPort(), and it includes the service class and
     * manufacturer.
     */
    private fun deviceConverter(device: ConnectableDevice): Device {
        return Device(
            id = device.id,
            name = device.friendlyName,
            deviceType = DeviceType.FIRETV,
            address = device.ipAddress,
            port = "8060",
            service = device.getServiceClass(),
            manufacturer = device.manufacturer ?: "",
            modelNumber = device.modelNumber ?: "",
            modelName = device.modelName ?: "",
            marshalled = device.toJSONObject(),
        )
    }

    /**
     * Makes two passes by friendly name. The first records the IP of the last matching entry that
     * is not a FireTVService; the second returns the first matching FireTVService. For example,
     * with the list [Roku "Den", FireTV "Den"] and the name "Den", the IP comes from the Roku
     * entry and the FireTV entry is returned. With no FireTVService match, a new empty
     * ConnectableDevice is returned.
     */
    private fun getDeviceToConnect(item: Device): ConnectableDevice {
        listDevice.forEach { device ->
            if (device.friendlyName == item.name && device.getServiceClass() != "FireTVService") {
                currentConnectedIP = device.ipAddress
                Log.d(
                    "FireTVRepository",
                    "connect IP: ${device.getServiceClass()}/${currentConnectedIP}"
                )
            }
        }
        listDevice.forEach { device ->
            if (device.friendlyName == item.name && device.getServiceClass() == "FireTVService") {
                Log.d("FireTVRepository", "${device.friendlyName}")
                return device
            }
        }
        return ConnectableDevice()
    }

    /**
     * Builds a form-encoded query string, with "&" only between pairs. For example, [("a","b
     * c"),("x","1")] gives "a=b+c&x=1".
     */
    private fun getQuery(params: List<Pair<String, String>>): String {
        val result = StringBuilder()
        var first = true
        for (pair in params) {
            if (first) first = false else result.append("&")
            result.append(URLEncoder.encode(pair.first, "UTF-8"))
            result.append("=")
            result.append(URLEncoder.encode(pair.second, "UTF-8"))
        }
        return result.toString()
    }

    /**
     * Fire-and-forget close of the previous launch session; it does nothing when there is none,
     * and it clears launchSession on success and on error alike.
     */
    private fun performCloseMedia() {
        launchSession?.close(object : ResponseListener<Any> {
            override fun onError(error: ServiceCommandError?) {
                launchSession = null
            }

            override fun onSuccess(p0: Any?) {
                launchSession = null
            }

        })
    }

    /**
     * Toggles playback based on mPlayState: Playing leads to pause, Paused leads to play, and any
     * other state does nothing. A failure in either direction is reported to Flutter as
     * press_remote_fail.
     */
    private fun playPause() {
        if (mPlayState == PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any> {
                override fun onSuccess(p0: Any?) {
                    isPlaying = false
                }

                override fun onError(error: ServiceCommandError?) {
                    Log.d("FireTVRepository", "${error?.message}")
                    val err = Community.ConnectionError()
                    err.category = "press_remote_fail"
                    error?.let {
                        err.cause = it.message
                    }
                    connectedDevice?.let {
                        err.device = it.toDTODevice()
                        err.serviceType = it.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(err)
                }
            })
        } else {
            if (mPlayState == PlayStateStatus.Paused) {
                deviceMediaControl?.play(object : ResponseListener<Any> {
                    override fun onSuccess(p0: Any?) {
                        isPlaying = true
                    }

                    override fun onError(error: ServiceCommandError?) {
                        Log.d("FireTVRepository", "${error?.message}")
                        val err = Community.ConnectionError()
                        err.category = "press_remote_fail"
                        error?.let {
                            err.cause = it.message
                        }
                        connectedDevice?.let {
                            err.device = it.toDTODevice()
                            err.serviceType = it.getServiceClass()
                        }
                        flutterApi?.notifyConnectionError(err)
                    }
                })
            }

        }
    }

    /**
     * Only the first call registers services with DiscoveryManager; later calls only record the
     * new type. An empty map registers FireTVService with its provider. Otherwise each key names a
     * class in com.connectsdk.service and each value names a class in
     * com.connectsdk.discovery.provider, for example "CastService" to "CastDiscoveryProvider". An
     * unknown name makes Class.forName throw.
     */
    private fun registerDeviceService(type: DeviceType, services: Map<String, String>) {
        if (currentDeviceType != null) {
            currentDeviceType = type
            return
        }
        // Pairing is turned off before any service is registered.
        DiscoveryManager.getInstance().pairingLevel = PairingLevel.OFF
        if (services.isEmpty()) {
            DiscoveryManager.getInstance().registerDeviceService(
                FireTVService::class.java,
                FireTVDiscoveryProvider::class.java
            )
        } else {
            services.forEach { (service, discoverService) ->
                DiscoveryManager.getInstance().registerDeviceService(
                    Class.forName("com.connectsdk.service.$service") as Class<out DeviceService>,
                    Class.forName("com.connectsdk.discovery.provider.$discoverService") as Class<out DiscoveryProvider>
                )
            }
        }
        currentDeviceType = type
    }

    /**
     * Sends one key event over the ADB shell as "input keyevent <code>". It resets
     * currentCommandType first, so any output from the key event is not parsed as a package list.
     */
    private fun sendAdbCommand(command: String) {
        this.currentCommandType = CommandType.NONE
        this.commandBuffer.append("input keyevent $command")
        this.commandBuffer.append("\n")
        this.connection?.queueCommand(this.commandBuffer.toString())
        this.commandBuffer.setLength(0)
    }

    /**
     * Maps each remote Command to the key-event code string that is sent through sendAdbCommand.
     * With no ADB connection, connection?.queueCommand skips the call, and nothing else reports
     * the failure.
     */
    fun postCommand(command: Command) {
        Log.i("FireTVCastRepository", "postCommand ${command.cmd}")
        when (command) {
            Command.PLAY_PAUSE -> {
                sendAdbCommand("85")
            }
            Command.HOME -> {
                sendAdbCommand("3")
            }
            Command.LEFT -> {
                sendAdbCommand("21")
            }
            Command.RIGHT -> {
                sendAdbCommand("22")
            }
            Command.UP -> {
                sendAdbCommand("19")
            }
            Command.DOWN -> {
                sendAdbCommand("20")
            }
            Command.ENTER -> {
                sendAdbCommand("66")
            }
            Command.BACK -> {
                sendAdbCommand("4")
            }
            Command.KEY_MENU -> {
                sendAdbCommand("82")
            }
            Command.SEEK_BACKWARD -> {
                sendAdbCommand("89")
            }
            Command.SEEK_FORWARD -> {
                sendAdbCommand("90")
            }
            Command.DELETE -> {
                sendAdbCommand("67")
            }
            Command.SEARCH -> {
                sendAdbCommand("84")
            }
            else -> sendAdbCommand("")
        }
    }

    /**
     * Passes position straight to the current MediaControl; it does nothing when there is none,
     * and both outcomes are only logged.
     */
    fun seek(position: Long) {
        Log.d("FireTVRepository", "seek position: $position")
        deviceMediaControl?.seek(position, object : ResponseListener<Any> {
            override fun onSuccess(p0: Any?) {
                Log.d("FireTVRepository", "seek success")
            }

            override fun onError(error: ServiceCommandError?) {
                Log.d("FireTVRepository", "seek error: $error")
            }
        })
    }

    /**
     * A null text is ignored. Otherwise the text is wrapped in single quotes, so "it's" is sent as
     * input text 'it'\''s'.
     */
    fun sendText(text: String?) {
        if (text != null) {
            // Single quotes in the text are escaped for the shell
            commandBuffer.append("input text '" + text.replace("'", "'\\''") + "'")
            commandBuffer.append("\n")
            connection?.queueCommand(this.commandBuffer.toString())
            commandBuffer.setLength(0)
        }
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Replaces any running timer, so only one polling timer exists at a time. Each tick runs on
     * the Timer thread and needs a media control, a connected device and the MediaControl.Position
     * capability. It reports position and total to both listeners.
     */
    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }
        refreshTimer = Timer()
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag("FireTVRepository")
                Timber.d("Updating information")
                if (deviceMediaControl == null || connectedDevice == null) {
                    return
                }
                if (connectedDevice!!.hasCapability("MediaControl.Position")) {
                    deviceMediaControl?.getPosition(object : PositionListener {
                        override fun onSuccess(mediaPosition: Long?) {
                            Timber.tag("FireTVRepository")
                            Timber.d("PositionListener onSuccess: position: $mediaPosition/$totalMilliSeconds")
                            val universalStateInfo = Community.SeekingInfo()
                            universalStateInfo.totalMilliSeconds = totalMilliSeconds
                            universalStateInfo.position = mediaPosition // Retrieve the current temporal position
                            managerListener?.notifyMediaSeeking(
                                universalStateInfo
                            ) // Notify the media position
                            flutterApi?.notifyMediaSeeking(
                                universalStateInfo
                            )
                            // Polling stops itself only when the position equals the stored total
                            // exactly; for example, a total of 60000 and a position of 60000
                            // cancels it. The field keeps the cancelled timer until stopUpdating
                            // or startUpdating replaces it.
                            if (totalMilliSeconds == mediaPosition) {
                                refreshTimer?.cancel()
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag("FireTVRepository")
                            Timber.e("PositionListener err: $error")
                        }
                    })
                }
            }
        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Cancels the polling timer and clears the field; it does nothing when no timer exists.
     */
    private fun stopUpdating() {
        if (refreshTimer == null) {
            return
        }
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Loads each capability interface from the device; any of them is null when the device does
     * not support it. It then subscribes to play state, which drives position polling.
     */
    private fun setUpServices(device: ConnectableDevice) {
        deviceTVControl = device.getCapability(TVControl::class.java)
        devicePowerControl = device.getCapability(PowerControl::class.java)
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)
        deviceMediaControl?.subscribePlayState(playStateListener)
    }

    /**
     * Runs only once. When no ADB key config exists, a new one is written on a background thread
     * so startup is not blocked. The context is stored for loadAdbCrypto, and DiscoveryManager is
     * initialized with the application context.
     */
    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }
        if (AdbUtils.readCryptoConfig(context.filesDir) == null) {
            Thread {
                AdbUtils.writeNewCryptoConfig(context.filesDir)
            }.start()
        }
        this.context = context
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    /**
     * Registers services and clears the device list as soon as discover is called, not when the
     * Observable is subscribed. Each subscription adds its own DiscoveryManager listener, which is
     * removed on dispose. Every added device is stored, but only the five listed service classes
     * are emitted.
     */
    fun discover(device: DeviceType, services: Map<String, String>): Observable<Device> {
        registerDeviceService(device, services)
        listDevice.clear()
        return Observable.create<Device> { emitter ->
            val listener = object :
                DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Log.i("FiretvRepository", "onDeviceAdded: ${device.toString()}/${device?.ipAddress}")
                    device?.let {
                        listDevice.add(device)
                        if (device.getServiceClass() == "FireTVService") {
                            val dev = deviceConverter(device)
                            emitter.onNext(dev)
                        } else if (device.getServiceClass() == "RokuService" || device.getServiceClass() == "NetcastTVService" || device.getServiceClass() == "WebOSTVService" || device.getServiceClass() == "CastService") {
                            val dev = deviceConverter(device)
                            emitter.onNext(dev)
                        }
                    }
                }

                override fun onDeviceUpdated(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Log.i("FireTVRepository", "onDeviceUpdated: ${device.toString()}")
                }

                override fun onDeviceRemoved(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Log.i("FireTVRepository", "onDeviceRemoved: ${device.toString()}")
                    device?.let {
                        // A removed device leaves the list, but no event is emitted for it.
                        listDevice.remove(device)
                    }
                }

                override fun onDiscoveryFailed(
                    manager: DiscoveryManager?,
                    error: ServiceCommandError?
                ) {
                    Log.d("FireTVRepository", "onDiscoveryFailed: ${error?.message}")
                    // A discovery failure ends the stream with that error only when an error
                    // object is present and the subscriber is still attached.
                    error?.let {
                        if (!emitter.isDisposed()) {
                            emitter.onError(error)
                        }
                    }
                }
            }
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing the subscription removes only this listener; discovery itself keeps
            // running until stopDiscover or onDestroy.
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Discovery and the refresh timer are stopped; device and ADB connections are left as they are.
     */
    fun onDestroy() {
        stopUpdating()
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Resolves the target device, closes any ADB connection, and disconnects a previously
     * connected device at another IP. It then either reuses a device that is already connected or
     * attaches fresh listeners and starts connecting. The Single succeeds once capabilities are
     * loaded.
     */
    fun connect(device: Device): Single<Boolean> {
        Log.d("FireTVRepository", "connect begin device: ${device.marshalled}")
        return Single.create<Boolean> create@{ emitter ->
            Log.d("FireTVRepository", "connect listDevice: $listDevice")
            val connectableDevice =
                if (listDevice.isEmpty()) {
                    // With an empty device list, for example when no discovery has run, the device
                    // is rebuilt from its marshalled JSON. getJSONObject throws a JSONException
                    // when the "services" key is missing.
                    ConnectableDevice(device.marshalled).apply {
                        addService(
                            DeviceService.getService(
                                device.marshalled.getJSONObject("services")
                            )
                        )
                        Log.d("FireTVRepository", "connectableDevice: $this")
                    }
                } else {
                    getDeviceToConnect(device)
                }
            connection?.close()
            connectingDevice = connectableDevice
            // The old device is compared with the target by IP, so reconnecting to the same
            // address keeps the existing session.
            if (connectedDevice != null && connectedDevice!!.ipAddress != device.address) {
                for (listener in connectedDevice!!.listeners) {
                    connectedDevice?.removeListener(listener)
                }
                connectedDevice!!.disconnect()
            }
            // A device that is already connected skips the handshake: its capabilities are
            // reloaded and the Single succeeds at once.
            if (connectingDevice?.isConnected == true) {
                connectedDevice = connectingDevice
                connectedDevice?.let {
                    setUpServices(it)
                    emitter.onSuccess(true)
                }
                return@create
            }
            connectingDevice?.let {
                // Listeners from earlier connect calls are removed, so their emitters no longer
                // receive callbacks for this device.
                for (listener in it.listeners) {
                    it.removeListener(listener)
                }
                it.addListener(localConnectListener)
                it.addListener(object : ConnectableDeviceListener {
                    override fun onDeviceReady(device: ConnectableDevice?) {
                        // connectedDevice is switched only when the device reports ready; until
                        // then it still points to the previous device, if any.
                        connectedDevice = device
                        if (connectedDevice == null) {
                            emitter.onError(ConnectFailedException())
                            return
                        }
                        Log.d("FireTVRepository", "connect onDeviceReady: ${connectedDevice}")
                        device?.let {
                            setUpServices(it)
                            emitter.onSuccess(true)
                        }
                    }

                    override fun onDeviceDisconnected(device: ConnectableDevice?) {
                        Log.i("FireTVRepository", "onDeviceDisconnected: ${device?.toString()}")
                        // After onSuccess the Single's emitter counts as disposed, so a later
                        // disconnect is reported only through localConnectListener and
                        // deviceEmitter.
                        if (!emitter.isDisposed()) {
                            Log.i("FireTVRepository", "notify onDeviceDisconnected: ${device?.toString()}")
                            emitter.onError(DeviceDisconnectedException())
                        }
                    }

                    override fun onPairingRequired(
                        device: ConnectableDevice?,
                        service: DeviceService?,
                        pairingType: DeviceService.PairingType?
                    ) {
                        Log.i(
                            "FireTVRepository",
                            "onPairingRequired: ${device?.toString()} pairingType: $pairingType"
                        )
                        // Only PIN-code pairing is forwarded to Flutter; other pairing types are
                        // only logged.
                        if (pairingType == DeviceService.PairingType.PIN_CODE) {
                            val result = Community.ApiResult()
                            result.isSuccess = true
                            flutterApi?.notifyPairRequire(result)
                        }
                    }

                    override fun onCapabilityUpdated(
                        device: ConnectableDevice?,
                        capabilities: MutableList<String>?,
                        capabilityPulsCapabilitiesled: MutableList<String>?
                    ) {
                        Log.i("FireTVRepository", "onCapabilityUpdated")
                    }

                    override fun onConnectionFailed(
                        device: ConnectableDevice?,
                        error: ServiceCommandError?
                    ) {
                        Log.e("FireTVRepository", "onConnectionFailed: ${error?.message}")
                        val err = Community.ConnectionError()
                        err.category = "connect_device_fail"
                        error?.let {
                            err.cause = it.message
                        }
                        device?.let {
                            err.device = it.toDTODevice()
                            err.serviceType = it.getServiceClass()
                        }
                        flutterApi?.notifyConnectionError(err)
                        // tryOnError avoids throwing if the Single has already succeeded or been
                        // disposed.
                        emitter.tryOnError(ConnectFailedException())
                    }

                })
                it.connect()
                Log.d("FireTVRepository", "start connect: $connectedDevice")
            }

        }
    }

    /**
     * With no launch session, the Home key is sent over ADB and the stream completes. Otherwise
     * the session is closed, and launchSession is cleared whatever the outcome.
     */
    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            if (launchSession == null) {
                postCommand(Command.HOME)
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                launchSession?.close(object : ResponseListener<Any?> {
                    override fun onSuccess(response: Any?) {
                        launchSession = null
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                        error?.let {
                            emitter.onError(error)
                        }
                    }
                })
            }
        }
    }

    /**
     * The device is disconnected only when one is connected; any ADB connection is always closed.
     * The console buffers are cleared so late ADB output is
     * not parsed.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            connectedDevice?.let {
                for (listener in it.listeners) {
                    connectedDevice?.removeListener(listener)
                }
                consoleMap.clear()
                connectedDevice?.disconnect()
            }
            connection?.close()
            emitter.onSuccess(true)
        }
    }

    /**
     * Flutter callback target for state, seeking, pairing and error notifications; calls made
     * before this is set are skipped.
     */
    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Stops polling at call time. On subscribe, unless the item is part of a playlist, it closes
     * the previous session and waits 500 ms before launching the new media. The stream emits true
     * on launch and never completes.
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
        return Observable.create<Boolean> { emitter ->
            if (inPlaylist == null || !inPlaylist) {
                performCloseMedia()
                Thread.sleep(500)
            }
            Timber.tag("FireTVRepository")
            Timber.e("playMedia start")
            val mediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()
            deviceMediaPlayer?.playMedia(mediaInfo, loop, object : MediaPlayer.LaunchListener {
                override fun onError(error: ServiceCommandError?) {
                    Timber.tag("FireTVRepository")
                    Timber.e("playMedia error: ${error?.message}")
                    val err = Community.ConnectionError()
                    err.category = "cast_photo_fail"
                    // The failure category follows the MIME prefix: "video/mp4" gives
                    // cast_video_fail, "audio/mpeg" gives cast_audio_fail, and anything else, such
                    // as "image/jpeg", gives cast_photo_fail.
                    if (mimeType.startsWith("video")) {
                        err.category = "cast_video_fail"
                    } else if (mimeType.startsWith("audio")) {
                        err.category = "cast_audio_fail"
                    }
                    error?.let {
                        err.cause = it.message
                    }
                    connectedDevice?.let {
                        err.device = it.toDTODevice()
                        err.serviceType = it.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(err)
                    emitter.onError(PlayMediaException())
                }

                override fun onSuccess(launchObject: MediaLaunchObject?) {
                    Log.e("FireTVRepository", "playMedia success")
                    totalMilliSeconds = -1
                    launchSession = launchObject?.launchSession
                    // The launch object's media control replaces the one from setUpServices, so
                    // later seek, playPause and polling act on this media.
                    deviceMediaControl = launchObject?.mediaControl
                    emitter.onNext(true)
                }
            }) ?: emitter.tryOnError(PlayMediaException())
        }
    }

    /**
     * Launches an app by package name with one LAUNCHER-category monkey event, quoting the name
     * for the shell. It emits true once the line is queued, not when the app starts, and it never
     * completes.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            currentCommandType = CommandType.NONE
            commandBuffer.append("monkey -p '" + channelID.replace("'", "'\\''") + "' -c android.intent.category.LAUNCHER 1")
            commandBuffer.append("\n")
            connection?.queueCommand(commandBuffer.toString())
            commandBuffer.setLength(0)
            emitter.onNext(true)
        }
    }

    /**
     * Only stores the emitter; a later subscription replaces the earlier one. Package lists come
     * from receivedData after an ADB connection is established, because that is the only place the
     * list command is queued.
     */
    fun listChannel(): Observable<List<Any>> {
        Log.d("FireTVRepository", "listChannel : listDevice $listDevice")
        return Observable.create<List<Any>> { emitter ->
            this@FireTVRepository.channelsEmitter = emitter
        }
    }

    /**
     * Opens the ADB shell to the chosen TV. The Observable completes in
     * notifyConnectionEstablished and fails in notifyConnectionFailed, and any earlier connection
     * is closed first.
     */
    fun sendAdbConnect(device: Device): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            adbConnectEmitter = emitter
            // The IP is set before the lookup, so getDeviceToConnect can replace it with the
            // address of a same-named entry.
            currentConnectedIP = device.address ?: ""
            val connectableDevice =
                if (listDevice.isEmpty()) {
                    ConnectableDevice(device.marshalled).apply {
                        addService(
                            DeviceService.getService(
                                device.marshalled.getJSONObject("services")
                            )
                        )
                        Log.d("FireTVRepository", "connectableDevice: $this")
                    }
                } else {
                    getDeviceToConnect(device)
                }
            connection?.close()
            // Recorded so that notifyConnectionFailed can attach the device details to its error
            // report.
            connectingDevice = connectableDevice
            // The IP comes from getDeviceToConnect, or the device's own address when that lookup
            // finds no other entry or is skipped. 5555 is the usual port for ADB over TCP.
            connection = DeviceConnection(this, currentConnectedIP, 5555)
            connection?.startConnect()
        }
    }
}
