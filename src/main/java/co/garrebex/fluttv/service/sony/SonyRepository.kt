/*
 * Wraps Connect SDK discovery, connection and playback control for devices that are treated as
 * Sony, and exposes them as RxJava streams. discover registers device services with the
 * DiscoveryManager singleton and fills the shared listDevice with every device it finds, but emits
 * only those that pass checkSpecialDevice. connect then takes a device from that list, or rebuilds
 * one from its marshalled JSON, and attaches listeners. Once the device is ready, setUpServices
 * caches its capability objects, and most of the public commands go through those cached objects.
 * The play state subscription starts and stops a one-second position poll, and volume, state and
 * seeking updates are pushed to flutterApi and managerListener, which stay silent until their
 * setters are called. initContext must run before any DiscoveryManager.getInstance call.
 */
package co.garrebex.fluttv.service.sony

import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import android.content.Context
import android.os.Handler
import android.os.Looper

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

import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * deviceEmitter outlives any single connect call and receives connection state pairs: a Device
 * with a null Throwable when the device is ready, or a DeviceDisconnectedException on disconnect.
 * listDevice is shared state: discover clears it and fills it, and connect reads it.
 */
class SonyRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>,
) {
    /**
     * Passed to Timber.tag before each log call, so every log line carries the simple class name.
     */
    private val TAG = this::class.java.simpleName

    /**
     * Period of the position poll in startUpdating, in milliseconds; it is converted to Long for
     * Timer.schedule.
     */
    private val REFRESH_INTERVAL_MS = 1000

    /**
     * Set when playMedia succeeds and cleared after any close attempt, whether it succeeds or
     * fails; while it is null, closeMedia takes the HOME path instead of closing a session.
     */
    private var launchSession: LaunchSession? = null

    /**
     * At most one poll timer is live at a time, because startUpdating cancels any previous timer
     * before it creates a new one.
     */
    private var refreshTimer: Timer? = null

    /**
     * Null until setFlutterApi is called; every notification uses a safe call, so events raised
     * before that are dropped.
     */
    private var flutterApi: Community.Api? = null

    /**
     * Second receiver of the volume, play state and seeking notifications; until
     * setManagerListener is called, those notifications go only to flutterApi.
     */
    private var managerListener: Community.ManagerListener? = null

    /**
     * The capability fields below are refreshed by setUpServices on every successful connect.
     * deviceMediaControl is also replaced by the media control that playMedia returns, so later
     * commands go to that media session.
     */
    private var deviceMediaControl: MediaControl? = null
    private var deviceMediaPlayer: MediaPlayer? = null
    private var deviceVolumeControl: VolumeControl? = null
    private var deviceTextInputControl: TextInputControl? = null
    private var deviceLauncher: Launcher? = null
    private var devicePowerControl: PowerControl? = null
    private var deviceKeyControl: KeyControl? = null
    private var deviceTVControl: TVControl? = null
    private var deviceWebAppLauncher: WebAppLauncher? = null


    /**
     * Attached by connect to each device it starts connecting, after that device's old listeners
     * are removed. It forwards only readiness and disconnection to deviceEmitter, so these events
     * still reach the app after the connect Single has finished; the other callbacks are ignored.
     */
    private val localConnectListener: ConnectableDeviceListener = object : ConnectableDeviceListener {
        override fun onCapabilityUpdated(
            p0: ConnectableDevice?,
            p1: List<String>?,
            p2: List<String>?
        ) {
        }

        override fun onConnectionFailed(p0: ConnectableDevice?, p1: ServiceCommandError?) {
        }

        override fun onDeviceReady(p0: ConnectableDevice?) {
            if (p0 != null) {
                // A null second element marks the device as ready rather than failed.
                deviceEmitter.onNext(Pair<Device, Throwable?>(deviceConverter(p0), null))
            }
        }

        override fun onDeviceDisconnected(p0: ConnectableDevice?) {
            if (p0 != null) {
                // Reported as a pair rather than as onError, so deviceEmitter stays open for later
                // connections.
                deviceEmitter.onNext(Pair(deviceConverter(p0), DeviceDisconnectedException()))
            }
        }

        override fun onPairingRequired(
            p0: ConnectableDevice?,
            p1: DeviceService?,
            p2: DeviceService.PairingType?
        ) {
        }
    }

    /**
     * Guards DiscoveryManager.init, so it runs at most once for each repository instance.
     */
    private var wasInitialized = false
    private var connectingDevice: ConnectableDevice? = null
    /**
     * Set when connect finds the device already connected, or when onDeviceReady fires. Polling,
     * disconnect and the error reports read it; disconnect does not clear it.
     */
    private var connectedDevice: ConnectableDevice? = null
    /**
     * Non-null after the first registration, so device services are registered only on the first
     * discover call; later calls only update the stored type.
     */
    private var currentDeviceType: DeviceType? = null

    /**
     * Configures the DiscoveryManager once, with PIN pairing turned on, and registers either the
     * default Cast pair or the service and provider classes named in deviceMaps.
     */
    private fun registerDeviceService(
        deviceType: DeviceType,
        deviceMaps: Map<String, String>
    ) {
        if (currentDeviceType == null) {
            DiscoveryManager.getInstance()
                .setPairingLevel(DiscoveryManager.PairingLevel.ON)

            // An empty map falls back to CastService with CastDiscoveryProvider.
            if (deviceMaps.isEmpty())
                DiscoveryManager.getInstance().registerDeviceService(
                    CastService::class.java,
                    CastDiscoveryProvider::class.java
                )
            else {
                // Each key is a simple class name under com.connectsdk.service and each value is
                // one under com.connectsdk.discovery.provider; for example, "DIALService" to
                // "SSDPDiscoveryProvider" loads com.connectsdk.service.DIALService. An unknown
                // name throws ClassNotFoundException straight out of discover.
                for ((service, provider) in deviceMaps) {
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.$service") as Class<out DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.$provider") as Class<out DiscoveryProvider>
                    )
                }
            }
        }
        currentDeviceType = deviceType
    }

    /**
     * Registration and clearing the list happen as soon as discover is called, but listening and
     * starting the DiscoveryManager wait until the Observable is subscribed. The stream never
     * completes; it ends only on a discovery error or on disposal.
     */
    fun discover(
        deviceType: DeviceType,
        services: Map<String, String>
    ): Observable<Device> {
        registerDeviceService(deviceType, services)

        // Clearing here means a later connect searches only the devices found during this
        // discovery round.
        listDevice.clear()
        return Observable.create<Device> { emitter: ObservableEmitter<Device> ->
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    Timber.tag(TAG)
                    Timber.d("onDeviceAdded: $device")
                    if (device != null) {
                        // Every found device is stored, including those filtered out below, so
                        // getDeviceToConnect can still match one by address.
                        listDevice.add(device)

                        // Only devices that checkSpecialDevice accepts reach subscribers.
                        if (checkSpecialDevice(device)) {
                            emitter.onNext(deviceConverter(device))
                        }
                    }

                }

                // Updates are only logged; listDevice keeps whatever object was added earlier.
                override fun onDeviceUpdated(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Timber.tag(TAG)
                    Timber.d("onDeviceUpdated: $device")
                }

                override fun onDeviceRemoved(
                    manager: DiscoveryManager?,
                    device: ConnectableDevice?
                ) {
                    Timber.tag(TAG)
                    Timber.d("onDeviceRemoved: $device")
                    if (device != null) {
                        // Removal uses the list's equality check; a device that was never added is
                        // ignored.
                        if (listDevice.contains(device))
                            listDevice.remove(device)
                    }
                }

                override fun onDiscoveryFailed(
                    manager: DiscoveryManager?,
                    error: ServiceCommandError?
                ) {
                    Timber.tag(TAG)
                    Timber.e("onDiscoveryFailed: ${error?.message}")
                    if (error != null) {
                        // A null error is only logged and leaves the stream running; the
                        // isDisposed check keeps the error from reaching an emitter that has
                        // already been disposed.
                        if (!emitter.isDisposed()) emitter.onError(error)
                    }

                }
            }
            // The listener is added before start, so devices found right away are not missed.
            // Disposing removes the listener but leaves discovery running until stopDiscover or
            // onDestroy stops it.
            DiscoveryManager.getInstance().addListener(listener)
            emitter.setCancellable { DiscoveryManager.getInstance().removeListener(listener) }
            DiscoveryManager.getInstance().start()
        }
    }

    /**
     * Accepts a device in two cases. A DIAL device passes if its manufacturer, in lower case,
     * contains DeviceType.SONY.type. A CastService device passes if its friendly name contains
     * that type or its model name contains "Bravia", both compared ignoring case, so a model name
     * of "BRAVIA 4K" matches. A null manufacturer fails the first case.
     */
    private fun checkSpecialDevice(it: ConnectableDevice): Boolean {
        if (it.getServiceClass() == "DIALService"
            && it.manufacturer?.let { name ->
                name.lowercase(Locale.ROOT).contains(DeviceType.SONY.type)
            } == true
        ) {
            return true
        }
        return when {
            // CastService::class.simpleName is "CastService", the same string that
            // getDeviceToConnect compares against.
            it.getServiceClass() == CastService::class.simpleName && (
                    it.friendlyName.contains(
                        DeviceType.SONY.type,
                        true
                    ) || it.modelName.contains("Bravia", true)
                    )
                -> true
            else -> false
        }
    }

    /**
     * The manager is given the application context rather than the caller's context, and repeated
     * calls return early.
     */
    fun initContext(context: Context) {
        if (wasInitialized) {
            return
        }
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    /**
     * Stops the position poll and discovery; any connected device stays connected.
     */
    fun onDestroy() {
        stopUpdating()
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Stops the shared DiscoveryManager; a discover Observable that is still subscribed stays open
     * but gets no new devices.
     */
    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()

    }

    /**
     * Every converted device is tagged as SONY, and null manufacturer and model fields become
     * empty strings. The full device JSON goes into marshalled, so connect can rebuild the device
     * when listDevice is empty.
     */
    private fun deviceConverter(device: ConnectableDevice): Device {
        return Device(
            id = device.id,
            name = device.friendlyName,
            deviceType = DeviceType.SONY,
            address = device.ipAddress,
            port = device.getPort(),
            manufacturer = device.manufacturer ?: "",
            service = device.getServiceClass(),
            modelName = device.modelName ?: "",
            modelNumber = device.modelNumber ?: "",
            marshalled = device.toJSONObject(),
        )
    }

    /**
     * Nothing happens until the Single is subscribed. It succeeds at once if the target is already
     * connected; otherwise it waits for the first of ready, connection failure or disconnect.
     */
    fun connect(device: Device): Single<Boolean> {
        Timber.tag(TAG)
        Timber.d("connect begin device: " + device.marshalled)
        return Single.create<Boolean> { emitter: SingleEmitter<Boolean> ->
            val connectableDevice: ConnectableDevice
            Timber.tag(TAG)
            Timber.d("connect listDevice: $listDevice")

            // With no discovered devices, the device is rebuilt from its marshalled JSON. If the
            // "services" object is missing, getJSONObject throws JSONException, which
            // Single.create delivers as an error.
            if (listDevice.size == 0) {
                connectableDevice = ConnectableDevice(device.marshalled)
                val serviceDescription = device.marshalled.getJSONObject("services")
                connectableDevice.addService(DeviceService.getService(serviceDescription))
                Timber.tag(TAG)
                Timber.d("connectableDevice: $connectableDevice")
            } else
                connectableDevice = getDeviceToConnect(device.address)

            // A previously connected device is dropped only when its IP differs from the target's.
            // Its listeners are removed first, so its disconnect does not reach deviceEmitter or
            // an older emitter; a device with the same IP is left as it is.
            if (connectedDevice != null) {
                if (connectedDevice!!.ipAddress != device.address) {
                    // disconnect previous
                    connectedDevice!!.listeners.map {
                        connectedDevice?.removeListener(it)
                    }
                    connectedDevice!!.disconnect()
                }
            }


            // An already connected device is reused without new listeners; its capabilities are
            // fetched again before success is reported.
            if (connectableDevice.isConnected) {
                this.connectedDevice = connectableDevice

                setUpServices(connectableDevice)

                emitter.onSuccess(true)
            } else {
                connectableDevice.pairingType = DeviceService.PairingType.PIN_CODE

                connectingDevice = connectableDevice
                // Removing the old listeners keeps emitters from earlier connect calls from firing
                // again, and stops localConnectListener from being attached twice.
                connectableDevice.listeners.map {
                    connectableDevice.removeListener(it)
                }

                connectableDevice.addListener(localConnectListener)

                // This listener is tied to this one subscription and turns the SDK callbacks into
                // the Single's result.
                connectableDevice.addListener(object : ConnectableDeviceListener {
                    override fun onCapabilityUpdated(
                        p0: ConnectableDevice?,
                        p1: List<String>?,
                        p2: List<String>?
                    ) {
                        Timber.tag(TAG)
                        Timber.d("onCapabilityUpdated")
                    }

                    override fun onDeviceReady(p0: ConnectableDevice?) {
                        Timber.tag(TAG)
                        Timber.d("connect onDeviceReady: $p0")
                        // Assigned before the null check, so a null ready callback also clears
                        // connectedDevice.
                        connectedDevice = p0
                        if (p0 == null) {
                            emitter.onError(ConnectFailedException())
                        } else {
                            setUpServices(p0)

                            emitter.onSuccess(true)
                        }

                    }

                    override fun onPairingRequired(
                        device: ConnectableDevice?,
                        service: DeviceService?,
                        pairingType: DeviceService.PairingType?
                    ) {
                        Timber.tag(TAG)
                        Timber.d("onPairingRequired: $device pairingType: $pairingType")
                        // Only PIN_CODE pairing is passed to Flutter, as a successful ApiResult;
                        // the PIN itself is not handled in this class.
                        if (pairingType == DeviceService.PairingType.PIN_CODE) {
                            flutterApi?.notifyPairRequire(
                                Community.ApiResult(
                                    isSuccess = true
                                )
                            )
                        }
                    }

                    // The Flutter side is told here, and the connect result fails.
                    override fun onConnectionFailed(
                        p0: ConnectableDevice?,
                        p1: ServiceCommandError?
                    ) {
                        Timber.tag(TAG)
                        Timber.e("onConnectionFailed: ${p1?.message}")
                        flutterApi?.notifyConnectionError(
                            Community.ConnectionError(
                                category = "connect_device_fail",
                                cause = p1?.message,
                                device = p0?.toDTODevice(),
                                serviceType = p0?.getServiceClass()
                            )
                        )
                        if (!emitter.isDisposed()) {
                            emitter.onError(ConnectFailedException())
                        }
                    }

                    override fun onDeviceDisconnected(p0: ConnectableDevice?) {
                        Timber.tag(TAG)
                        Timber.d("onDeviceDisconnected: $p0")
                        // After onSuccess the Single's emitter reports itself disposed, so a later
                        // disconnect reaches only deviceEmitter through localConnectListener.
                        if (!emitter.isDisposed()) {
                            Timber.tag(TAG)
                            Timber.d("notify onDeviceDisconnected: $p0")
                            emitter.onError(DeviceDisconnectedException())
                        }
                    }
                })

                // The connection is started only after both listeners are attached, so an early
                // ready or failure callback is not missed.
                connectableDevice.connect()

                Timber.tag(TAG)
                Timber.d("start connect: $connectableDevice")
            }

        }


    }

    /**
     * Returns the first discovered CastService device at the given IP. If none matches, it returns
     * a new ConnectableDevice built with no arguments, which connect then goes on to use.
     */
    private fun getDeviceToConnect(address: String): ConnectableDevice {
        for (it in listDevice) {
            if (it.ipAddress == address && it.getServiceClass() == "CastService") {
                return it
            }
        }
        return ConnectableDevice()
    }

    /**
     * Caches each capability of the connected device and reads its current volume and mute state.
     * Every call subscribes playStateListener again.
     */
    private fun setUpServices(connectableDevice: ConnectableDevice) {
        deviceTVControl = connectableDevice.getCapability(TVControl::class.java)
        devicePowerControl = connectableDevice.getCapability(PowerControl::class.java)
        deviceKeyControl = connectableDevice.getCapability(KeyControl::class.java)
        deviceVolumeControl = connectableDevice.getCapability(VolumeControl::class.java)
        // The volume reply arrives asynchronously and is posted to the main looper, so both
        // listeners are notified on the main thread; a null value or an error is ignored.
        deviceVolumeControl?.getVolume(object : VolumeControl.VolumeListener {
            override fun onSuccess(p0: Float?) {
                if (p0 != null) {
                    Handler(Looper.getMainLooper()).post {
                        val volumeInfo = Community.VolumeInfo(
                            volume = p0.toDouble()
                        )
                        flutterApi?.notifyVolumeState(volumeInfo)
                        managerListener?.notifyVolumeState(volumeInfo)
                    }
                }
            }

            override fun onError(p0: ServiceCommandError?) {
            }


        })
        deviceLauncher = connectableDevice.getCapability(Launcher::class.java)
        deviceMediaControl = connectableDevice.getCapability(MediaControl::class.java)
        deviceMediaPlayer = connectableDevice.getCapability(MediaPlayer::class.java)
        deviceTextInputControl = connectableDevice.getCapability(TextInputControl::class.java)
        deviceWebAppLauncher = connectableDevice.getCapability(WebAppLauncher::class.java)

        // Play state updates from here drive startUpdating and stopUpdating through
        // playStateListener.
        deviceMediaControl?.subscribePlayState(playStateListener)

        // isMute holds the value the next MUTE command will send, so it is set to the opposite of
        // the current state: a device that reports muted gives isMute = false, meaning the next
        // press unmutes.
        deviceVolumeControl?.getMute(object : VolumeControl.MuteListener {
            override fun onSuccess(p0: Boolean?) {
                if (p0 != null) {
                    isMute = !p0
                }
            }

            override fun onError(p0: ServiceCommandError?) {

            }


        })
    }

    /**
     * Last status from playStateListener. While it is still Idle, and for any status other than
     * Playing or Paused, PLAY_PAUSE sends nothing.
     */
    private var mPlayState = MediaControl.PlayStateStatus.Idle
    private var isPlaying = true

    /**
     * Toggles based on the cached status rather than asking the device: Playing sends pause and
     * Paused sends play. Errors are ignored.
     */
    private fun playPause() {
        if (mPlayState == MediaControl.PlayStateStatus.Playing) {
            deviceMediaControl?.pause(object : ResponseListener<Any?> {
                override fun onSuccess(p0: Any?) {
                    isPlaying = false
                }

                override fun onError(p0: ServiceCommandError?) {
                }

            })
        } else if (mPlayState == MediaControl.PlayStateStatus.Paused
        ) {
            deviceMediaControl?.play(object : ResponseListener<Any?> {
                override fun onSuccess(p0: Any?) {
                    isPlaying = true
                }

                override fun onError(p0: ServiceCommandError?) {
                }

            })
        }
    }

    /**
     * Stays -1 until durationListener sets it, and is reset to -1 each time playMedia succeeds.
     * Poll results are reported only when this value is at least the position, so with -1 a
     * position of 5000 is not sent (-1 >= 5000 is false).
     */
    private var totalMilliSeconds: Long = -1L


    /**
     * Starts as true, so a MUTE pressed before the getMute reply arrives sends setMute(true).
     */
    private var isMute = true


    /**
     * Emits true once and completes. With no session it calls postCommand(Command.HOME) and
     * succeeds at once without waiting for any reply from the device; with a session, the result
     * follows the session close.
     */
    fun closeMedia(): Observable<Boolean> {
        return Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
            if (launchSession == null) {
                postCommand(Command.HOME)

                emitter.onNext(true)
                emitter.onComplete()
            } else {
                launchSession?.close(object : ResponseListener<Any> {
                    override fun onSuccess(p0: Any?) {
                        launchSession = null
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    // The session is cleared even when closing fails, so the next call takes the
                    // HOME path; a null error becomes an IOException.
                    override fun onError(p0: ServiceCommandError?) {
                        launchSession = null
                        emitter.onError(p0 ?: IOException("unknown error"))
                    }
                })
            }

        }
    }

    /**
     * Fire-and-forget version used by playMedia; the session is cleared whatever the result.
     */
    private fun performCloseMedia() {
        if (launchSession != null) {
            launchSession?.close(object : ResponseListener<Any> {
                override fun onSuccess(p0: Any?) {
                    launchSession = null
                }

                override fun onError(p0: ServiceCommandError?) {
                    launchSession = null
                }
            })
        }
    }


    /**
     * A null text is sent as an empty string; nothing is sent when the device has no text input
     * capability.
     */
    fun sendText(text: String?) {
        Timber.tag(TAG)
        Timber.d("Send Text \"${text}\": ${deviceTextInputControl != null}")
        deviceTextInputControl?.sendText(if (text == null) "" else text)
    }

    /**
     * The position is passed to the device unchanged, in the same units getPosition reports; the
     * outcome is only logged.
     */
    fun seek(position: Long) {
        Timber.tag(TAG)
        Timber.d("seek position: $position")
        deviceMediaControl?.seek(position, object : ResponseListener<Any> {
            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.d("seek success")
            }

            override fun onError(p0: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d("seek error: $p0")
            }
        })
    }

    /**
     * The poll stops as soon as playMedia is called, even before anything subscribes. Unless
     * inPlaylist is true, subscribing closes the previous session and then blocks the subscribing
     * thread for 500 ms without waiting for the close reply. The Observable emits true on launch
     * and never completes.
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
        stopUpdating()
        return Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
            if (inPlaylist != true) {
                performCloseMedia()
                Thread.sleep(500)
            }

            val mediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .setIcon(icon)
                .build()
            Timber.tag("MLTEST")
            Timber.d(mediaInfo.url + " - " + mediaInfo.subtitleInfo + " - " + mediaInfo.images.map { info -> info.url } + " - " + mediaInfo.title)

            // playMedia returns Unit, so the elvis branch runs only when deviceMediaPlayer is
            // null, failing the stream with PlayMediaException.
            deviceMediaPlayer?.playMedia(mediaInfo, loop, object : MediaPlayer.LaunchListener {
                override fun onSuccess(p0: MediaPlayer.MediaLaunchObject?) {
                    totalMilliSeconds = -1L
                    // The new session and its media control replace the previous ones; a null
                    // launch object sets both to null.
                    launchSession = p0?.launchSession
                    deviceMediaControl = p0?.mediaControl

                    emitter.onNext(true)
                }

                override fun onError(p0: ServiceCommandError?) {
                    Timber.tag(TAG)
                    Timber.e("playMedia error: ${p0?.message}")
                    // The category comes from the MIME prefix: "video/mp4" gives cast_video_fail,
                    // "audio/mpeg" gives cast_audio_fail, and anything else, such as "image/jpeg",
                    // stays cast_photo_fail.
                    var category = "cast_photo_fail"
                    if (mimeType.startsWith("video")) category = "cast_video_fail"
                    else if (mimeType.startsWith("audio")) category = "cast_audio_fail"
                    flutterApi?.notifyConnectionError(
                        Community.ConnectionError(
                            category = category,
                            cause = p0?.message,
                            device = connectedDevice?.toDTODevice(),
                            serviceType = connectedDevice?.getServiceClass()
                        )
                    )

                    if (!emitter.isDisposed()) {
                        emitter.tryOnError(PlayMediaException())
                    }
                }
            }) ?: emitter.tryOnError(PlayMediaException())
        }
    }

    /**
     * Replaces any running timer. The first poll runs at once and then every REFRESH_INTERVAL_MS
     * on the Timer's own thread, so the listeners are called off the main thread.
     */
    private fun startUpdating() {
        if (refreshTimer != null) {
            refreshTimer?.cancel()
            refreshTimer = null
        }
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                Timber.tag(TAG)
                Timber.d("Updating information")
                // Polls only when a media control exists and the device reports the Position
                // capability; otherwise each tick only logs.
                if (deviceMediaControl != null
                    && connectedDevice != null
                    && connectedDevice!!.hasCapability(MediaControl.Position)
                ) {
                    deviceMediaControl?.getPosition(object : MediaControl.PositionListener {
                        override fun onSuccess(position: Long?) {
                            Timber.tag(TAG)
                            Timber.d("PositionListener onSuccess: position: $position/$totalMilliSeconds")
                            // A null position is compared as 0, so with any known total of zero or
                            // more it is still reported, with a null position.
                            if (totalMilliSeconds >= (position?.toInt() ?: 0)) {
                                val seekingInfo = Community.SeekingInfo(
                                    position = position,
                                    totalMilliSeconds = totalMilliSeconds
                                )
                                managerListener?.notifyMediaSeeking(seekingInfo)
                                flutterApi?.notifyMediaSeeking(seekingInfo)
                            }
                        }

                        override fun onError(error: ServiceCommandError?) {
                            Timber.tag(TAG)
                            Timber.e("PositionListener err: $error")
                        }
                    })

                }
            }

        }, 0, REFRESH_INTERVAL_MS.toLong())
    }

    /**
     * Safe to call when no timer exists; it only nulls an already null field.
     */
    private fun stopUpdating() {
        Timber.tag(TAG)
        Timber.d("Stop updating information")
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Runs on subscription and never touches deviceEmitter directly.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create<Boolean> { emitter: SingleEmitter<Boolean> ->

            if (connectedDevice != null) {
                // Completes with true only when the connected device matches by equalWith; in
                // every other case it completes with false. Listeners are removed first, so the
                // disconnect does not reach this repository's own listeners.
                if (connectedDevice!!.equalWith(device)) {

                    connectedDevice!!.listeners.map {
                        connectedDevice?.removeListener(it)
                    }
                    connectedDevice!!.disconnect()
                    emitter.onSuccess(true)
                } else {
                    emitter.onSuccess(false)
                }
            } else {
                emitter.onSuccess(false)
            }
        }
    }

    /**
     * All remote commands share one reply handler, which reports failures as "press_remote_fail".
     * PLAY_PAUSE goes through playPause and MUTE has its own handler; any command without a branch
     * below does nothing.
     */
    fun postCommand(command: Command) {
        Timber.tag(TAG)
        Timber.d("postCommand " + command.cmd)
        val handler = object : ResponseListener<Any?> {
            override fun onError(p0: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.d(p0?.message.toString())
                flutterApi?.notifyConnectionError(
                    Community.ConnectionError(
                        category = "press_remote_fail",
                        cause = p0?.message,
                        device = connectedDevice?.toDTODevice(),
                        serviceType = connectedDevice?.getServiceClass()
                    )
                )
            }

            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                if (command == Command.PLAY) {
                    Timber.d("Sucesssssss")
                    isPlaying = true
                } else if (command == Command.PAUSE) {
                    Timber.d("Sucesssssss")
                    isPlaying = false
                } else {
                    Timber.d("postCommand success")
                }
            }

        }
        when (command) {
            Command.VOLUME_UP -> deviceVolumeControl?.volumeUp(handler)
            Command.VOLUME_DOWN -> deviceVolumeControl?.volumeDown(handler)
            Command.PLAY -> deviceMediaControl?.play(handler)
            Command.PAUSE -> deviceMediaControl?.pause(handler)
            Command.PLAY_PAUSE -> playPause()
            // Sends the stored isMute and flips it only on success, so the next press sends the
            // opposite: isMute false sends setMute(false), and after success isMute becomes true.
            Command.MUTE -> {
                deviceVolumeControl?.setMute(isMute, object : ResponseListener<Any?> {
                    override fun onError(p0: ServiceCommandError?) {
                        flutterApi?.notifyConnectionError(
                            Community.ConnectionError(
                                category = "press_remote_fail",
                                cause = p0?.message,
                                device = connectedDevice?.toDTODevice(),
                                serviceType = connectedDevice?.getServiceClass()
                            )
                        )
                    }

                    override fun onSuccess(p0: Any?) {
                        isMute = !isMute
                    }
                })

            }
            else -> {

            }
        }
    }

    /**
     * The value is passed to the device unchanged; errors are ignored and success is only logged.
     */
    fun setVolume(volume: Float) {
        deviceVolumeControl?.setVolume(volume, object : ResponseListener<Any?> {
            override fun onError(p0: ServiceCommandError?) {
            }

            override fun onSuccess(p0: Any?) {
                Timber.tag(TAG)
                Timber.d("received reply notifyVolumeState $p0")
            }
        })
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    fun setManagerListener(managerListener: Community.ManagerListener) {
        this.managerListener = managerListener
    }

    /**
     * Records each status for playPause and reports isPlaying for both Playing and Buffering, and
     * isFinish only for Finished. Playing starts the poll and requests the duration if the device
     * supports it; every other status stops the poll.
     */
    private val playStateListener: MediaControl.PlayStateListener =
        object : MediaControl.PlayStateListener {
            override fun onSuccess(status: MediaControl.PlayStateStatus?) {
                Timber.tag(TAG)
                Timber.d("playMedia PlayStateListener success: $status")
                if (status != null) {
                    mPlayState = status
                    val stateInfo =
                        Community.StateInfo(
                            isPlaying = (status == MediaControl.PlayStateStatus.Playing || status == MediaControl.PlayStateStatus.Buffering),
                            isFinish = (status == MediaControl.PlayStateStatus.Finished)
                        )

                    flutterApi?.notifyMediaPlayState(stateInfo)
                    managerListener?.notifyMediaPlayState(stateInfo)

                    when (status) {
                        MediaControl.PlayStateStatus.Playing -> {
                            startUpdating()
                            if (deviceMediaControl != null) {

                                if (connectedDevice != null && connectedDevice!!.hasCapability(
                                        MediaControl.Duration
                                    )
                                ) {
                                    deviceMediaControl?.getDuration(durationListener)
                                }
                            }
                        }
                        MediaControl.PlayStateStatus.Paused -> {

                            stopUpdating()
                        }
                        // Finished sends -1 for both position and total, as a reset marker.
                        MediaControl.PlayStateStatus.Finished -> {
                            stopUpdating()
                            val seekingInfo = Community.SeekingInfo(
                                position = -1L,
                                totalMilliSeconds = -1L
                            )
                            // This sleep blocks the thread that delivered the play state callback
                            // for one second before the reset is sent.
                            Thread.sleep(1000)
                            managerListener?.notifyMediaSeeking(seekingInfo)
                            flutterApi?.notifyMediaSeeking(seekingInfo)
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

    private val durationListener: MediaControl.DurationListener =
        object : MediaControl.DurationListener {
            // The log prints the total held before this update; a null total leaves the previous
            // value in place.
            override fun onSuccess(total: Long?) {
                Timber.tag(TAG)
                Timber.d("playMedia DurationListener success: $totalMilliSeconds")
                if (total != null) {
                    totalMilliSeconds = total
                }
            }

            override fun onError(error: ServiceCommandError?) {
                Timber.tag(TAG)
                Timber.e("playMedia DurationListener error: ${error?.message}")
            }
        }

}
