/*
 * Wraps Connect SDK discovery, connection and remote control for Vizio televisions behind RxJava
 * streams and callback notifications. discover registers device services and fills the shared
 * listDevice. connect then takes a device from that list, or rebuilds one from its marshalled JSON
 * when the list is empty. Once the device is ready, setUpServices caches the capability objects
 * that postCommand, playMedia, seek, setVolume and sendText use. Play-state callbacks start and
 * stop a one-second position timer, and playing, seeking, volume and error state are forwarded to
 * the Flutter API and the manager listener. initContext initializes the DiscoveryManager singleton
 * that discover, stopDiscover and onDestroy rely on.
 */
package co.garrebex.fluttv.service.vizio

import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

import android.content.Context
import android.os.Handler
import android.os.Looper

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.CastDiscoveryProvider
import com.connectsdk.service.CastService
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.PowerControl
import com.connectsdk.service.capability.TVControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.sessions.WebAppSession
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.DataOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask

/**
 * deviceEmitter receives the ready and disconnect events raised through localConnectListener.
 * listDevice is passed in by the caller; discover clears and refills it, and connect searches it
 * for the device to use.
 */
class VizioRepository(
        private val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
        val listDevice: MutableList<ConnectableDevice>,
) {
    /**
     * Set by connect when the chosen device is already connected, or when onDeviceReady fires. The
     * position timer, error reports and sendCommand read it, the last one for its IP address.
     */
    var connectedDevice: ConnectableDevice? = null
    private var appID: String? = null
    private var connectingDevice: ConnectableDevice? = null
    /**
     * -1 means the duration is unknown. playMedia resets it on each launch and durationListener
     * fills it in. While it is -1, the position check in startUpdating blocks every update with a
     * position of 0 or more.
     */
    var totalMilliSeconds: Long = -1

    // region Android Components
    private var wasInitialized: Boolean = false
    // endRegion


    // region Control Components
    private var deviceLauncher: Launcher? = null
    /**
     * setUpServices fills these from the connected device, and each one stays null if the device
     * lacks that capability. Every use goes through a safe call, so the command is skipped
     * quietly; playMedia is the exception and emits PlayMediaException when there is no media
     * player.
     */
    private var deviceKeyControl: KeyControl? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceTVControl: TVControl? = null
    /**
     * Public and replaced in playMedia by the media control of the launch result, which can be
     * null even when the capability exists.
     */
    var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null
    private var deviceVolumeControl: VolumeControl? = null
    // endRegion


    // region Session Components
    private var deviceWebAppSession: WebAppSession? = null
    /**
     * Set by a successful playMedia. Both close paths clear it whether the close succeeds or
     * fails, so a failed close never leaves a stale session.
     */
    var launchSession : LaunchSession? = null
    // endRegion


    // region Threading Components
    @Volatile
    private var isLaunched: Boolean = false
    /**
     * Both stay null until their setters are called. Every notification goes through a safe call,
     * so events raised before then are dropped.
     */
    private var flutterApi: Community.Api? = null
    private var managerListener: Community.ManagerListener? = null
    // endRegion


    // region Other Components
    val TAG = "VizioRepository"
    /**
     * null means no device service has been registered yet; registerDeviceService registers only
     * while this is still null.
     */
    private var currentDeviceType: DeviceType? = null
    /**
     * Period of the position polling in startUpdating; the first poll runs at once, with no delay.
     */
    private val REFRESH_INTERVAL_MS = 1000
    private var refreshTimer: Timer? = null
    private var vizioDeviceCount : Int = 0
    /**
     * Last state reported by playStateListener. playPause uses it to choose between pause and
     * play, and does nothing for any other state.
     */
    private var mPlayState: MediaControl.PlayStateStatus = MediaControl.PlayStateStatus.Idle
    private var isPlaying : Boolean = true
    /**
     * Holds the value the next MUTE command sends. setUpServices seeds it with the inverse of the
     * device's current mute state, so a muted TV gives false, MUTE sends setMute(false), and on
     * success the flag flips to true.
     */
    private var isMute : Boolean = true
    // endRegion

    fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        // True only for DIALService entries whose manufacturer contains "vizio" in any letter
        // case, for example "VIZIO". A null manufacturer is rejected before lowercase runs.
        return device.getServiceClass() == "DIALService"&&device.manufacturer!=null&&device.manufacturer.lowercase().contains(
                "vizio")
    }

    private fun deviceConverter(device: ConnectableDevice): Device {
        // Null manufacturer and model fields become empty strings, and the type is always VIZIO.
        // The full toJSONObject record is kept, so connect can rebuild the device from it when
        // listDevice is empty.
        return Device(device.id, device.friendlyName, DeviceType.VIZIO, device.ipAddress, device.getPort(), device.manufacturer ?: "", device.getServiceClass(), device.modelNumber ?: "", device.modelName ?: "", device.toJSONObject())
    }

    /**
     * Returns the first CastService entry with a matching IP, even though discover emits the DIAL
     * entry. If nothing matches, it returns a new empty ConnectableDevice, which connect still
     * tries to connect.
     */
    private fun getDeviceToConnect(ip: String): ConnectableDevice {
        val devices: MutableList<ConnectableDevice> = listDevice
        for (device in devices) {
            if (device.ipAddress == ip&&device.getServiceClass() == "CastService")
                return device
        }
        return ConnectableDevice()
    }

    @Throws(UnsupportedEncodingException::class)
    private fun getQuery(params: List<Pair<String, String>>): String? {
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
     * Starts the close and returns without waiting for it; playMedia sleeps afterward to give the
     * close time to finish. launchSession is cleared on both outcomes.
     */
    private fun performCloseMedia() {
        if (launchSession != null) {
            launchSession!!.close(object : ResponseListener<Any?> {
                override fun onError(error: ServiceCommandError?) {
                    launchSession = null
                }

                override fun onSuccess(p0: Any?) {
                    launchSession = null
                }
            })
        }
    }

    /**
     * Only Playing and Paused lead to a command, and failures are ignored here, unlike the PLAY
     * and PAUSE commands in postCommand.
     */
    private fun playPause() {
        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any?> {
                override fun onError(error: ServiceCommandError?) {

                }

                override fun onSuccess(p0: Any?) {
                    isPlaying = false
                }
            })
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused) {
            deviceMediaControl?.play(object : ResponseListener<Any?> {
                override fun onError(error: ServiceCommandError?) {

                }

                override fun onSuccess(p0: Any?) {
                    isPlaying = true
                }
            })
        }
    }

    /**
     * Subscribed in setUpServices. Each reported state is forwarded to both listeners and also
     * starts or stops the position timer.
     */
    private val playStateListener = object : MediaControl.PlayStateListener {
        override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
            Timber.tag(TAG)
            Timber.d("playMedia PlayStateListener success: $playState")
            if (playState != null) {
                mPlayState = playState
                val stateInfo = Community.StateInfo()
                // Buffering counts as playing, so the Flutter side does not show a pause while the
                // stream loads.
                stateInfo.isPlaying = (playState == MediaControl.PlayStateStatus.Playing || playState == MediaControl.PlayStateStatus.Buffering)
                stateInfo.isFinish = (playState == MediaControl.PlayStateStatus.Finished)
                flutterApi?.notifyMediaPlayState(stateInfo)
                managerListener?.notifyMediaPlayState(stateInfo)
                when (playState) {
                    MediaControl.PlayStateStatus.Playing->{
                        startUpdating()
                        if (deviceMediaControl != null) {
                            // The duration is requested each time playback enters Playing, and
                            // only when the device reports the Duration capability.
                            if (connectedDevice != null && connectedDevice!!.hasCapability("MediaControl.Duration")) {
                                deviceMediaControl?.getDuration(durationListener)
                            }
                        }
                    }
                    MediaControl.PlayStateStatus.Paused->{
                        stopUpdating()
                    }
                    MediaControl.PlayStateStatus.Finished->{
                        stopUpdating()
                        val position = Community.SeekingInfo()
                        position.totalMilliSeconds = -1L
                        position.position = -1L
                        // Blocks the SDK callback thread for one second before sending the -1/-1
                        // seeking info that marks the end of playback, so the reset arrives after
                        // the last timer update.
                        Thread.sleep(1000L)
                        managerListener?.notifyMediaSeeking(position)
                        flutterApi?.notifyMediaSeeking(position)
                    }
                    else -> {
                        stopUpdating()
                    }
                }
            }
        }

        override fun onError(error: ServiceCommandError?) {
            Timber.tag(TAG)
            Timber.e("playMedia PlayStateListener error: ${error?.message}")
        }
    }

    /**
     * Registration happens only on the first call. An empty map registers CastService with
     * CastDiscoveryProvider. Otherwise each key names a class in com.connectsdk.service and its
     * value names a class in com.connectsdk.discovery.provider, both loaded by reflection; an
     * unknown name throws ClassNotFoundException.
     */
    private fun registerDeviceService(currentDeviceType: DeviceType, serviceList: MutableMap<String, String>){
        if(this.currentDeviceType==null){
            // Pairing is switched on so services can ask for pairing, which is how connect's
            // PIN-code flow reaches onPairingRequired.
            DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON)
            if (serviceList.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(CastService::class.java, CastDiscoveryProvider::class.java)
            } else {
                // For example, the entry "CastService" to "CastDiscoveryProvider" loads
                // com.connectsdk.service.CastService and
                // com.connectsdk.discovery.provider.CastDiscoveryProvider.
                serviceList.entries.forEach { entry ->
                    DiscoveryManager.getInstance().registerDeviceService(Class.forName("com.connectsdk.service.${entry.key}") as Class<DeviceService>, Class.forName("com.connectsdk.discovery.provider.${entry.value}") as Class<DiscoveryProvider>)
                }
            }
        }
        // The type is updated on every call, but later calls with a different type never register
        // further services.
        this.currentDeviceType = currentDeviceType
    }

    /**
     * Called from both success paths of connect. It refreshes every capability handle from the
     * given device, reads the volume and mute state, and subscribes to play state.
     */
    fun setUpServices(device: ConnectableDevice) {

        deviceTVControl = device.getCapability(TVControl::class.java)
        devicePowerControl = device.getCapability(PowerControl::class.java)
        deviceKeyControl = device.getCapability(KeyControl::class.java)
        deviceVolumeControl = device.getCapability(VolumeControl::class.java)

        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(volume: Float?) {
                if (volume != null) {
                    // The volume is forwarded on the main looper, the thread Flutter platform
                    // channel calls are made on.
                    Handler(Looper.getMainLooper()).post {
                        val volumeInfo = Community.VolumeInfo()
                        volumeInfo.volume = volume.toDouble()
                        flutterApi?.notifyVolumeState(volumeInfo)
                        managerListener?.notifyVolumeState(volumeInfo)
                    }
                }
            }

            override fun onError(error: ServiceCommandError?) {

            }
        })
        deviceLauncher = device.getCapability(Launcher::class.java)
        deviceMediaControl = device.getCapability(MediaControl::class.java)
        deviceMediaPlayer = device.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = device.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = device.getCapability(WebAppLauncher::class.java)
        // This subscription drives startUpdating and stopUpdating through playStateListener.
        deviceMediaControl?.subscribePlayState(playStateListener)
        deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
            override fun onError(error: ServiceCommandError?) {
            }

            override fun onSuccess(isMute: Boolean?) {
                if (isMute != null) {
                    this@VizioRepository.isMute = !isMute
                }
            }
        })
    }

    /**
     * Any running timer is cancelled first, so at most one polling task is active. Ticks run on
     * the Timer's own thread, not the main thread.
     */
    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
        refreshTimer = Timer()
        refreshTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag(TAG)
                Timber.d("Updating information")
                // The capability is checked on every tick, so the timer keeps ticking harmlessly
                // even for a device without position support.
                if (deviceMediaControl != null && connectedDevice != null &&
                        connectedDevice!!.hasCapability("MediaControl.Position")) {
                    deviceMediaControl?.getPosition(object : MediaControl.PositionListener {
                        override fun onSuccess(position: Long?) {
                            Timber.tag(TAG)
                            Timber.d("PositionListener onSuccess: position: $position/$totalMilliSeconds")
                            // A position is forwarded only if it does not pass the known duration.
                            // With a duration of 120000 and a position of 5000 it is sent. With a
                            // duration of -1 and a position of 0, the test -1 >= 0 fails and
                            // nothing is sent. A null position compares as 0.
                            if (totalMilliSeconds >= (position?.toInt() ?: 0)) {
                                val stateInfo = Community.SeekingInfo()
                                stateInfo.totalMilliSeconds = totalMilliSeconds
                                stateInfo.position = position
                                managerListener?.notifyMediaSeeking(stateInfo)
                                flutterApi?.notifyMediaSeeking(stateInfo)
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag(TAG)
                            Timber.e("PositionListener err: $error")
                        }
                    })
                }
            }
        }, 0L, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Stores the duration that the position updates are checked against; a null duration leaves
     * the previous value in place.
     */
    private val durationListener = object : MediaControl.DurationListener {
        override fun onSuccess(duration: Long?) {
            Timber.tag(TAG)
            Timber.d("playMedia DurationListener success: $totalMilliSeconds")
            if (duration != null) {
                totalMilliSeconds = duration
            }
        }

        override fun onError(error: ServiceCommandError?) {
            Timber.tag(TAG)
            Timber.e("playMedia DurationListener error: ${error?.message}")
        }
    }

    /**
     * Safe to call repeatedly: it does nothing when no timer is running.
     */
    private fun stopUpdating() {
        if (refreshTimer == null) return
        refreshTimer!!.cancel()
        refreshTimer = null
    }

    /**
     * Without a session it sends HOME and reports true at once, without waiting for the command's
     * result. With a session it reports the outcome of the close, and a null SDK error becomes an
     * IOException.
     */
    fun closeMedia() : Observable<Boolean> {
        return Observable.create<Boolean> { objectEmitter ->
            if (launchSession == null) {
                postCommand(Command.HOME)
                objectEmitter.onNext(true)
                objectEmitter.onComplete()
            } else {
                launchSession?.close(object : ResponseListener<Any> {
                    override fun onError(error: ServiceCommandError?) {
                        launchSession = null
                        objectEmitter.onError(error ?: IOException("unknown error"))
                    }

                    override fun onSuccess(p0: Any?) {
                        launchSession = null
                        objectEmitter.onNext(true)
                        objectEmitter.onComplete()
                    }
                })
            }
        }
    }

    /**
     * Either reuses a device that is already connected, or starts a PIN-code connection and
     * finishes the Single from the device listener callbacks. A previous device at a different IP
     * is detached and disconnected first.
     */
    fun connect(device: Device): Single<Boolean> {
        Timber.tag(TAG)
        Timber.d("connect begin device: ${device.marshalled}")
        return Single.create<Boolean> { singleEmitter ->
            Timber.tag(TAG)
            Timber.d("connect listDevice: $listDevice")
            val connectableDevice: ConnectableDevice
            // An empty list means discover has not run in this instance, so the device is rebuilt
            // from the marshalled JSON that deviceConverter produced. getJSONObject throws a
            // JSONException if the "services" key is missing.
            if(listDevice.size==0){
                connectableDevice = ConnectableDevice(device.marshalled)
                connectableDevice.addService(DeviceService.getService(device.marshalled.getJSONObject("services")))
                Timber.tag(TAG)
                Timber.d("connectableDevice: $connectableDevice")
            }else{
                connectableDevice = this@VizioRepository.getDeviceToConnect(device.address)
            }
            // A previous device at the same IP is left connected, with its listeners kept.
            if (connectedDevice != null && connectedDevice!!.ipAddress != device.address) {
                connectedDevice!!.listeners.forEach { listener ->
                    connectedDevice?.removeListener(listener)
                }
                connectedDevice!!.disconnect()
            }


            // An already connected device gets no listeners, so localConnectListener reports no
            // events for it.
            if (connectableDevice.isConnected) {
                connectedDevice = connectableDevice
                setUpServices(connectableDevice)
                singleEmitter.onSuccess(true)
            } else {
                connectableDevice.setPairingType(DeviceService.PairingType.PIN_CODE)
                connectingDevice = connectableDevice
                // Clears the listeners from earlier attempts so that an older Single cannot
                // receive this attempt's callbacks. Exactly two listeners are attached after this.
                connectableDevice.listeners.forEach { listener ->
                    connectableDevice.removeListener(listener)
                }
                // Adds a second listener that reports ready and disconnect events to
                // deviceEmitter, whatever state the Single is in.
                connectableDevice.addListener(localConnectListener)
                connectableDevice.addListener(object : ConnectableDeviceListener {
                    override fun onCapabilityUpdated(p0: ConnectableDevice?, p1: MutableList<String>?, p2: MutableList<String>?) {
                        Timber.tag(TAG)
                        Timber.i("onCapabilityUpdated")
                    }

                    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {

                        Timber.tag(TAG)
                        Timber.e("onConnectionFailed: ${error?.message}")
                        val connectionError = Community.ConnectionError()
                        connectionError.category = "connect_device_fail"
                        if(error!=null) {
                            connectionError.cause = error.message
                        }
                        if(device!=null){
                            connectionError.device = device.toDTODevice()
                            connectionError.serviceType = device.getServiceClass()
                        }
                        flutterApi?.notifyConnectionError(connectionError)
                        // The Single may already have been disposed or completed, for example by
                        // an earlier disconnect, so the error is emitted only if it is still live.
                        if (!singleEmitter.isDisposed()) {
                            singleEmitter.onError(ConnectFailedException())
                        }
                    }

                    override fun onDeviceDisconnected(device: ConnectableDevice?) {
                        Timber.tag(TAG)
                        Timber.i("onDeviceDisconnected: ${device?.toString()}")
                        if (!singleEmitter.isDisposed()) {
                            Timber.tag(TAG)
                            Timber.i("notify onDeviceDisconnected: ${device?.toString() ?: null}")
                            singleEmitter.onError(DeviceDisconnectedException())
                        }
                    }

                    override fun onDeviceReady(device: ConnectableDevice?) {
                        Timber.tag(TAG)
                        Timber.d("connect onDeviceReady: $device")
                        // Assigned before the null check, so a null device also clears
                        // connectedDevice.
                        connectedDevice = device
                        if (device == null) {
                            singleEmitter.onError(ConnectFailedException())
                        } else {
                            setUpServices(device)
                            singleEmitter.onSuccess(true)
                        }
                    }

                    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
                        Timber.tag(TAG)
                        Timber.i("onPairingRequired: ${device?.toString()} pairingType: $pairingType")
                        // Only PIN-code pairing is forwarded to Flutter; other pairing types are
                        // only logged.
                        if (pairingType == DeviceService.PairingType.PIN_CODE) {
                            val api = Community.ApiResult()
                            api.isSuccess = true
                            flutterApi?.notifyPairRequire(api)
                        }
                    }

                })
                connectableDevice.connect()
                Timber.tag(TAG)
                Timber.d("start connect: $connectableDevice")
            }

        }
    }

    /**
     * Only a device equal to the connected one is disconnected; for any other device, or with none
     * connected, the result is false.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { singleEmitter ->
            if (connectedDevice != null && connectedDevice!!.equalWith(device)) {
                // The listeners are removed before disconnecting, so this deliberate disconnect
                // raises no onDeviceDisconnected event in connect's listener or in
                // localConnectListener.
                connectedDevice!!.listeners.forEach { listener ->
                    connectedDevice?.removeListener(listener)
                }
                connectedDevice!!.disconnect()
                singleEmitter.onSuccess(true)
            } else {
                singleEmitter.onSuccess(false)
            }
        }
    }

    /**
     * The shared list and counter are cleared before a new subscription. Every found device goes
     * into listDevice so connect can find its CastService entry by IP, but only Vizio DIAL entries
     * are emitted. Each subscription adds a DiscoveryManager listener, removed again on dispose.
     */
    fun discover(deviceType: DeviceType,services: MutableMap<String, String>): Observable<Device> {
        // Registration and clearing run when discover is called, not when the Observable is
        // subscribed.
        registerDeviceService(deviceType, services)
        vizioDeviceCount = 0
        listDevice.clear()
        return Observable.create<Device> { objectEmitter ->
            val listener = object : DiscoveryManagerListener {
                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    Timber.tag(TAG)
                    Timber.e("onDiscoveryFailed: ${error?.message}")
                    // A failure with a null error is only logged, and the stream stays open.
                    if (error != null && !objectEmitter.isDisposed()) {
                        objectEmitter.onError(error)
                    }
                }

                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceAdded: ${device?.toString()}")
                    if (device != null) {
                        // Devices are added without a duplicate check; getDeviceToConnect uses the
                        // first match.
                        listDevice.add(device)
                        if(checkSpecialDevice(device)){
                            objectEmitter.onNext(deviceConverter(device))
                        }
                    }

                }

                // Updates are only logged; a device whose fields change is not emitted again.
                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceUpdated: ${device?.toString()}")
                }

                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.i("onDeviceRemoved: ${device?.toString()}")
                    if (device != null) {
                        listDevice.remove(device)
                    }

                }
            }
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing removes only this listener. The manager keeps scanning until stopDiscover
            // or onDestroy stops it.
            objectEmitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()

        }
    }
    
    fun getDeviceEmitter(): ObservableEmitter<Pair<Device, Throwable?>> = deviceEmitter

    /**
     * Uses the application context so no Activity is held by the singleton. The flag makes
     * repeated calls do nothing.
     */
    fun initContext(context: Context) {
        if (wasInitialized) return
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }
    
    /**
     * Stops the timer and discovery but does not disconnect connectedDevice.
     */
    fun onDestroy() {
        stopUpdating()
        DiscoveryManager.getInstance().stop()
    }

    /**
     * A null inPlaylist counts as false. Outside a playlist, the previous session is closed, and
     * the subscribing thread sleeps 500 ms so the close can take effect before the new launch.
     */
    fun playMedia(url: String, mimeType: String, title: String, description: String, icon: String, loop: Boolean,inPlaylist: Boolean? = false): Observable<Boolean>{
        stopUpdating()
        return Observable.create<Boolean> { objectEmitter ->
            if(inPlaylist==null||!inPlaylist){
                performCloseMedia()
                Thread.sleep(500)
            }
            val mediaInfo = MediaInfo.Builder(url, mimeType).setTitle(title).setDescription(description).setIcon(icon).build()
            // If there is no media player capability, the elvis branch emits PlayMediaException at
            // once.
            deviceMediaPlayer?.playMedia(mediaInfo,loop,object : MediaPlayer.LaunchListener {
                override fun onError(error: ServiceCommandError?) {
                    Timber.tag(TAG)
                    Timber.e("playMedia error: ${error?.message}")
                    val connectionError = Community.ConnectionError()
                    connectionError.category = "cast_photo_fail"
                    // The error category follows the MIME type: "video/mp4" gives cast_video_fail,
                    // "audio/mpeg" gives cast_audio_fail, and anything else, such as "image/jpeg",
                    // keeps cast_photo_fail.
                    if(mimeType.contains("video")){
                        connectionError.category = "cast_video_fail"
                    }else if(mimeType.contains("audio")){
                        connectionError.category = "cast_audio_fail"
                    }
                    if(error!=null) {
                        connectionError.cause = error.message
                    }
                    if(connectedDevice!=null){
                        connectionError.device = connectedDevice!!.toDTODevice()
                        connectionError.serviceType = connectedDevice!!.getServiceClass()
                    }
                    flutterApi?.notifyConnectionError(connectionError)
                    if (!objectEmitter.isDisposed()) {
                        objectEmitter.tryOnError(PlayMediaException())
                    }
                }

                override fun onSuccess(obj: MediaPlayer.MediaLaunchObject?) {
                    // Resetting the duration blocks position updates until durationListener
                    // reports the new media's length.
                    totalMilliSeconds = -1
                    launchSession = obj?.launchSession
                    deviceMediaControl = obj?.mediaControl
                    objectEmitter.onNext(true)
                }

            }) ?: objectEmitter.tryOnError(PlayMediaException())
        }
    }



    /**
     * Commands without a branch are ignored. Failures are reported to Flutter as
     * press_remote_fail, except PLAY_PAUSE, whose errors are dropped in playPause.
     */
    fun postCommand(command: Command)  {
        Timber.tag(TAG)
        Timber.i("postCommand ${command.cmd}")


        val responseListener = object : ResponseListener<Any>{
            override fun onSuccess(o: Any?) {
                Timber.tag(TAG)
                Timber.i("postCommand success")
            }

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d(error?.message.toString())
                val connectionError = Community.ConnectionError()
                connectionError.category = "press_remote_fail"
                if(error!=null) {
                    connectionError.cause = error.message
                }
                if(connectedDevice!=null){
                    connectionError.device = connectedDevice!!.toDTODevice()
                    connectionError.serviceType = connectedDevice!!.getServiceClass()
                }
                flutterApi?.notifyConnectionError(connectionError)
            }
        }
       when(command){
           Command.VOLUME_UP -> deviceVolumeControl?.volumeUp(responseListener)
           Command.VOLUME_DOWN -> deviceVolumeControl?.volumeDown(responseListener)
           // PLAY and PAUSE update isPlaying on success and send errors through the shared
           // responseListener's onError.
           Command.PAUSE -> deviceMediaControl?.pause(object : ResponseListener<Any> {
               override fun onSuccess(p0: Any?) {
                   Timber.tag(TAG)
                   Timber.i("Sucesssssss")
                   isPlaying = false
               }

               override fun onError(error: ServiceCommandError?) {
                   responseListener.onError(error)
               }

           })
           Command.PLAY -> deviceMediaControl?.play(object : ResponseListener<Any> {
               override fun onSuccess(p0: Any?) {
                   Timber.tag(TAG)
                   Timber.i("Sucesssssss")
                   isPlaying = true
               }

               override fun onError(error: ServiceCommandError?) {
                   responseListener.onError(error)
               }

           })
           Command.PLAY_PAUSE -> playPause()
           // Sends the stored target value and flips it only on success, so a failed call repeats
           // the same value next time.
           Command.MUTE -> deviceVolumeControl?.setMute(isMute,object: ResponseListener<Any>{
               override fun onSuccess(p0: Any?) {
                   isMute = !isMute
               }

               override fun onError(error: ServiceCommandError?) {
                   val connectionError = Community.ConnectionError()
                   connectionError.category = "press_remote_fail"
                   if(error!=null) {
                       connectionError.cause = error.message
                   }
                   if(connectedDevice!=null){
                       connectionError.device = connectedDevice!!.toDTODevice()
                       connectionError.serviceType = connectedDevice!!.getServiceClass()
                   }
                   flutterApi?.notifyConnectionError(connectionError)
               }

           })
           else -> {}
       }
    }

    /**
     * The position is passed straight to MediaControl.seek; errors are only logged and nothing is
     * reported to Flutter.
     */
    fun seek(l1: Long) {
        Timber.tag(TAG)
        Timber.d("seek position: $l1")
        deviceMediaControl?.seek(l1,object : ResponseListener<Any> {
            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.d("seek success")
            }

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d("seek error: $error")
            }
        })
    }

    /**
     * Sends a key press as a JSON PUT to the connected device's IP on a background coroutine. Any
     * exception is logged by the handler rather than thrown. For example, "cs", "c", "act" produce
     * {"KEYLIST":[{"CODESET":"cs"},{"CODE":"c"},{"ACTION":"act"}]}.
     */
    fun sendCommand(codeSet: String, code: String, action: String) {
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }) { // launch a new coroutine in background and continue
            // Without a connected device the coroutine ends before any connection is opened.
            val ip = connectedDevice?.ipAddress ?: return@launch
            val url = URL("https://$ip:7345/key_command")

            val con: HttpURLConnection = url.openConnection() as HttpURLConnection
            con.setRequestMethod("PUT")

            con.setRequestProperty("Content-Type", "application/json; utf-8")

            val array = JSONArray()
            val json = JSONObject()
            val item1 = JSONObject()
            item1.put("CODESET", codeSet)
            val item2 = JSONObject()
            item2.put("CODE", code)
            val item3 = JSONObject()
            item3.put("ACTION", action)


            array.put(item1)
            array.put(item2)
            array.put(item3)
            json.put("KEYLIST", array)
            try {
                val wr = DataOutputStream(
                    con.getOutputStream()
                )
                // The JSON text is written as UTF-8 bytes, so no character loses its high byte.
                wr.write(json.toString().toByteArray(Charsets.UTF_8))
                wr.flush()
                wr.close()
                // Reading the response code is what sends the request and waits for the reply; the
                // code is only logged.
                val responseCode: Int = con.getResponseCode()
                Timber.tag(TAG)
                Timber.e("sendHTTP: responseCode: $responseCode")
            } finally {
                con.disconnect()
            }

        }
    }

    /**
     * A null input is sent as an empty string, so the capability call always gets a non-null
     * value.
     */
    fun sendText(input: String?) {
        if (input == null) {
            deviceTextInputControl?.sendText("")
        } else {
            deviceTextInputControl?.sendText(input)
        }
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Errors are ignored, and the new volume is not reported to Flutter from here.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume,object : ResponseListener<Any> {
            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.i("received reply notifyVolumeState $p0")
            }

            override fun onError(p0: ServiceCommandError?) {

            }
        })
    }

    /**
     * Stops scanning, but the discover stream stays open until its subscriber disposes it.
     */
    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    // Reports readiness and disconnection of connected devices to the device emitter
    private val localConnectListener = object : ConnectableDeviceListener {
        // The error half of the pair is null for ready and a DeviceDisconnectedException for a
        // disconnect, which is how consumers tell the two events apart. Null devices are skipped.
        override fun onDeviceReady(device: ConnectableDevice?) {
            if (device != null) {
                deviceEmitter.onNext(Pair(deviceConverter(device), null))
            }
        }


        override fun onDeviceDisconnected(device: ConnectableDevice?) {
            if (device != null) {
                deviceEmitter.onNext(Pair(deviceConverter(device), DeviceDisconnectedException()))
            }
        }

        override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {

        }

        override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {

        }

        override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {

        }
    }
}
