package connect

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.mutableStateOf
import app.connect.ConnectSdkController
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetvNewAPI.IMLFireTVResult
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVRemote
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Bridges the ConnectSDK instance to the app's ConnectSdkController by turning listener callbacks
 * into StateFlows and by sending each media or control call to the SDK in the form that the
 * selected device's DeviceType expects. Fire TV uses a separate path built on MLFireTVRemote, with
 * its own status state and events.
 */
class ConnectSDKService(
    private val context: Context,
    internal val sdk: ConnectSDK
) : ConnectSdkController {

    private val logTag = "ConnectSDKService"

    /**
     * Discovered devices, kept unique by address. Chromecast devices are never added, and an entry
     * is removed again when notifyRemoteTV reports its address.
     */
    private val _devices = MutableStateFlow<List<Device>>(mutableListOf())
    override val devicesFlow: StateFlow<List<Device>> get() = _devices.asStateFlow()

    /**
     * Every when-dispatch below reads this value. When it is null, or holds a type without a
     * branch, play and pause calls do nothing and seek calls onUnsupported.
     */
    internal val _selectedDevice = MutableStateFlow<Device?>(null)
    override val selectedDeviceFlow: StateFlow<Device?> get() = _selectedDevice.asStateFlow()

    /**
     * Written from notifyPairRequire and reset to 0 on connect, on disconnect and after a reported
     * wrong code. notifyConnectionFailed reports a wrong code only while this is above 0.
     */
    private val _pairAttempts = MutableStateFlow(0)
    override val pairAttemptsFlow: StateFlow<Int> get() = _pairAttempts.asStateFlow()

    /**
     * Apps reported through notifyChannelFound for the current device. It is emptied before every
     * sdk.listApp() call so entries from a previous device never mix in.
     */
    private val _tvApps = MutableStateFlow<List<Community.TVApp>>(mutableListOf())

    private val _seekingInfo = MutableStateFlow<Community.SeekingInfo?>(null)
    override val seekingInfoFlow: StateFlow<Community.SeekingInfo?> get() = _seekingInfo.asStateFlow()

    /**
     * Set to null at the start of playVideo and playAudio, so observers do not show the old
     * media's state until the SDK reports the new one. playImage does not clear it.
     */
    private val _stateInfo = MutableStateFlow<Community.StateInfo?>(null)
    override val stateInfoFlow: StateFlow<Community.StateInfo?> get() = _stateInfo.asStateFlow()

    private val _wifiConnecting = MutableStateFlow(true)
    override val wifiConnectingFlow: StateFlow<Boolean> get() = _wifiConnecting.asStateFlow()

    private val _volumeInfo = MutableStateFlow<Community.VolumeInfo?>(null)
    override val volumeInfoFlow: StateFlow<Community.VolumeInfo?> get() = _volumeInfo.asStateFlow()

    private val _isTv = MutableStateFlow(true)

    /**
     * Media kind of the last Roku play request, used by checkLastRokuType. It is null until the
     * first Roku play and clearConnection does not reset it.
     */
    private var lastRokuType: MediaRokuType? = null

    /**
     * Set on every allow-connect callback, whatever the type. Only the non-Fire TV branch of
     * clearConnection clears it.
     */
    private val _pendingDevice = MutableStateFlow<Device?>(null)
    override val pendingDeviceFlow: StateFlow<Device?> get() = _pendingDevice.asStateFlow()

    /**
     * Fire TV connection status as Compose state. connectFireTv sets CONNECTING directly, and
     * later changes go through updateConnectStatus.
     */
    internal val _connectState = mutableStateOf(MLFTVStatus.NOT_CONNECT)

    /**
     * Has no replay or extra buffer, so each emit waits for current collectors, and a status
     * emitted while nobody collects is not delivered to later subscribers.
     */
    internal val _statusEvents = MutableSharedFlow<MLFTVStatus>()
    override val statusEventsFlow: SharedFlow<MLFTVStatus> get() = _statusEvents.asSharedFlow()

    init {
        sdk.setManagerListener(object : Community.ManagerListener {
            // Samsung, Vizio and Sony are selected and their apps are listed at allow-connect
            // time. notifyDeviceConnected skips these three types so this setup does not run
            // twice.
            override fun notifyAllowConnect(device: Device) {
                Timber.tag(logTag).d("Is allow connect : $device")
                if (device.deviceType === DeviceType.SAMSUNG) {
                    _selectedDevice.value = device
                    _tvApps.value = mutableListOf()
                    sdk.listApp()

                }
                if (device.deviceType === DeviceType.VIZIO) {
                    _selectedDevice.value = device
                    _tvApps.value = mutableListOf()
                    sdk.listApp()
                }
                if (device.deviceType === DeviceType.SONY) {
                    _selectedDevice.value = device
                    _tvApps.value = mutableListOf()
                    sdk.listApp()
                }
                _pendingDevice.value = device
            }

            override fun notifyChannelFound(channel: Community.TVApp) {
                Timber.tag(logTag).d(channel.toString())
                // Builds a new list instead of mutating the current one, because StateFlow emits
                // only when the new value is not equal to the old one.
                _tvApps.update { it.toMutableList().apply { add(channel) } }
            }

            override fun notifyConnectionFailed(errorMsg: String) {
                // Reports only when a pairing prompt is active (attempts above 0), and always with
                // the same fixed text. The count then drops to 0, so a further failure stays
                // silent until the next notifyPairRequire.
                if (!errorMsg.isNullOrBlank() && _pairAttempts.value > 0) {
                    errorListener?.invoke("Enter the wrong code.")
                    _pairAttempts.value = 0
                }
            }

            override fun notifyDeviceConnected(deviceArg: Device) {
                // Handles every type other than Samsung, Vizio and Sony, which were already set up
                // in notifyAllowConnect.
                if (deviceArg.deviceType !== DeviceType.SAMSUNG && deviceArg.deviceType !== DeviceType.VIZIO && deviceArg.deviceType !== DeviceType.SONY) {
                    _selectedDevice.value = deviceArg
                    _tvApps.value = mutableListOf()
                    sdk.listApp()
                    Timber.tag(logTag).d("Connected: $deviceArg")
                }
            }

            override fun notifyDeviceDisconnected(device: Device) {
                // Disconnects of devices that are not selected are ignored. The match is by
                // address only.
                if (_selectedDevice.value?.address == device.address) clearConnection()
            }

            override fun notifyDeviceFound(deviceArg: Device) {
                if (deviceArg.deviceType != DeviceType.CHROMECAST) {
                    // The first report for an address wins. Later reports with the same address
                    // are dropped even if their other fields changed. The log line runs for every
                    // report, including Chromecast ones.
                    if (_devices.value.none { it.address == deviceArg.address })
                        _devices.update {
                            val list = _devices.value.map { it }.toMutableList()
                            list.add(deviceArg)
                            list
                        }
                }
                Timber.tag(logTag).d("DeviceFound: $deviceArg")
            }

            override fun notifyError(errorMsg: String) {
            }

            override fun notifyIsTV(isTv: Boolean) {
                _isTv.value = isTv
            }

            override fun notifyMediaPlayState(infoArg: Community.StateInfo) {
                Timber.tag(logTag)
                    .d("InfoState : $infoArg   / ${_stateInfo.value}")
                _stateInfo.value = infoArg
            }

            override fun notifyMediaSeeking(infoArg: Community.SeekingInfo) {
                _seekingInfo.value = infoArg
            }

            override fun notifyPairRequire(times: Int) {
                Timber.tag(logTag).d("PairRequire: $times")
                // Stores the count as given. A value of 0 turns off wrong-code reporting in
                // notifyConnectionFailed.
                _pairAttempts.value = times
            }

            override fun notifyRemoteTV(ipAddress: String) {
                Timber.tag(logTag).d("Remote  address: $ipAddress")
                // The list is unique by address, so find returns at most one entry. An unknown
                // address changes nothing, not even the selection.
                val found = _devices.value.find { it.address == ipAddress }
                if (found != null) {
                    _devices.update {
                        val currentList = _devices.value.toMutableList()
                        currentList.remove(found)

                        Timber.tag(logTag).d("Remote :  index $found")
                        currentList
                    }
                    if (_selectedDevice.value?.address == ipAddress) clearConnection()
                }
            }

            override fun notifyVolumeState(infoArg: Community.VolumeInfo) {
                Timber.tag(logTag).d("Volume info: $infoArg")
                _volumeInfo.value = infoArg
            }

            override fun notifyWifiConnecting(wifiConnecting: Boolean) {
                _wifiConnecting.value = wifiConnecting
            }

            override fun reconnect() {

            }
        })
    }


    /**
     * Called with an empty string in connectDevice to clear any shown message, and with fixed text
     * when a pairing code fails.
     */
    private var errorListener: ((String) -> Unit)? = null

    /**
     * Replaced on every connectFireTv call. While it is null, verifyCode, sendFireTvAction and
     * clearConnection's Fire TV branch return without doing anything.
     */
    internal var fireTvRemote: MLFireTVRemote? = null
    /**
     * Fire TV device from the last connectFireTv call, used as the reference in
     * filterAmazonDevices.
     */
    internal var connectedDevice: Device? = null

    /**
     * Each call starts its own IO coroutine and returns its Job without waiting. Two quick calls
     * therefore have no guaranteed order, and emit may suspend while collectors are busy.
     */
    fun updateConnectStatus(status: MLFTVStatus) =
        CoroutineScope(Dispatchers.IO).launch {
            _connectState.value = status
            _statusEvents.emit(status)
        }

    override fun discover() {
        // Maps each SDK service name to the discovery provider that should find it. Cast devices
        // may still be discovered, but notifyDeviceFound drops Chromecast entries.
        val filter = Community.DeviceFilter(
            type = DeviceType.ALL.type,
            services = mapOf(
                "DLNAService" to "SSDPDiscoveryProvider",
            "RokuService" to "SSDPDiscoveryProvider",
            "NetcastTVService" to "SSDPDiscoveryProvider",
            "WebOSTVService" to "SSDPDiscoveryProvider",
            "DIALService" to "SSDPDiscoveryProvider",
            "CastService" to "CastDiscoveryProvider",
            "FireTVService" to "FireTVDiscoveryProvider"
            )
        )
        sdk.discover(filter = filter)
    }

    override fun connectDevice(device: Device, isClearConnect: Boolean?) {
        // Clears any earlier error text and pair count before connecting, so a stale count cannot
        // turn the next failure into a wrong-code message.
        errorListener?.invoke("")
        _pairAttempts.value = 0
        sdk.connect(device, isClearConnect)
    }

    /**
     * Connects in two steps. The ON action is sent first, and only if it succeeds is APPS sent,
     * with ConnectResultHandler receiving the caller's callback. If ON fails, the status goes back
     * to NOT_CONNECT and the callback is not called.
     */
    override fun connectFireTv(
        device: Device,
        certificate: MLFireTVCertificate?,
        callback: (Boolean) -> Unit
    ) {
        Timber.tag(logTag).i("on $device")
        fireTvRemote = MLFireTVRemote(device.address).apply { this.certificate = certificate }
        connectedDevice = device
        _connectState.value = MLFTVStatus.CONNECTING
        fireTvRemote?.sendAction(MLFTVAction.ON(), object : IMLFireTVResult {
            override fun finished(msg: String?, success: Boolean) {
                if (success) {
                    Timber.tag("FireTVApiService")
                        .i("getApps")
                    fireTvRemote?.let {
                        // Sets the same certificate on the remote again before the second action
                        // is sent.
                        it.certificate = certificate
                        fireTvRemote?.sendAction(
                            action = MLFTVAction.APPS(),
                            result = ConnectResultHandler(callback, this@ConnectSDKService)
                        )
                    }
                } else {
                    updateConnectStatus(MLFTVStatus.NOT_CONNECT)
                }
            }
        })
    }

    /**
     * Keeps entries whose manufacturer equals "amazon" ignoring case and whose name and marshalled
     * "lastConnected" value equal those of connectedDevice. For example, "Amazon" qualifies, but
     * only the device that matches the last connectFireTv target is kept.
     */
    override fun filterAmazonDevices(devices: List<Device>): ArrayList<Device> {
        val filtered = ArrayList<Device>()
        devices.forEach { entry ->
            if (entry.manufacturer.lowercase() == "amazon") {
                if (entry.name == connectedDevice?.name
                    && entry.marshalled["lastConnected"] == connectedDevice!!.marshalled["lastConnected"]
                ) {
                    filtered.add(entry)
                }
            }
        }
        return filtered
    }

    /**
     * Sends the pairing code as a VERIFY action, and ConnectCallback handles the result. With no
     * remote, the callback is never called.
     */
    override fun verifyCode(code: String, callback: (Boolean, String?) -> Unit) {
        if (fireTvRemote == null) return

        Timber.tag("FireTVApiService").i("verifyCode")
        fireTvRemote?.sendAction(
            MLFTVAction.VERIFY(code),
            ConnectCallback(callback, this@ConnectSDKService)
        )
    }

    override fun setVolume(volumeRequest: Community.VolumeRequest) {
        sdk.setVolume(volumeRequest)
    }

    override fun sendPairKey(code: String) {
        val pairKeyRequest = Community.PairKeyRequest(code)
        sdk.sendPairKey(pairKeyRequest)
    }

    override fun closeMedia() {
        sdk.closeMedia()
    }

    override fun disconnect() {
        clearConnection()
    }

    /**
     * Fire TV only drops the certificate and sets NOT_CONNECT, leaving the selected device, pair
     * count, app list and pending device as they are. Every other type is disconnected in the SDK
     * and all of that state is reset at once. This is also called from the listener when the
     * selected device disconnects or is reported by notifyRemoteTV.
     */
    fun clearConnection() {
        if (_selectedDevice.value?.deviceType == DeviceType.FIRETV) {
            if (fireTvRemote == null) return
            CoroutineScope(Dispatchers.IO).launch {
                fireTvRemote?.certificate = null
                // updateConnectStatus starts yet another coroutine, so the status changes after
                // the certificate has been cleared and is not awaited here.
                updateConnectStatus(MLFTVStatus.NOT_CONNECT)
            }
        } else {
            _selectedDevice.value?.let { sdk.disconnect(it) }
            _selectedDevice.value = null
            _pairAttempts.value = 0
            _tvApps.value = emptyList()//reset tvApps
            _pendingDevice.value = null
            Timber.tag(logTag).d("Disconnected:")
        }
    }

    override fun resetPairAttempts() {
        _pairAttempts.value = 0
    }

    override fun playVideo(uri: Uri, title: String, mimeType: String, url: String) {
        _stateInfo.value = null
        when (_selectedDevice.value?.deviceType) {
            DeviceType.LG, DeviceType.FIRETV, DeviceType.VIZIO, DeviceType.SONY -> {
                val request = Community.PlayMediaRequest()
                request.title = title
                request.description = ""
                request.icon = ""
                request.loop = false
                request.inPlaylist = false
                request.mimeType = "video/mp4"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.SAMSUNG -> {
                val request = Community.PlayMediaRequest()
                request.title = "Video watch"
                request.description = ""
                request.icon = ""
                request.loop = false
                request.inPlaylist = false
                request.mimeType =
                    if (mimeType.isBlank()) "video/*" else "video/$mimeType"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.ROKU -> {
                checkLastRokuType(
                    MediaRokuType.Video,
                    PlayVideoAction(
                        uri = uri,
                        title = title,
                        artist = url,
                        service = this@ConnectSDKService
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * rokuMimeType holds a file extension. LG always sends "audio/mp3". Fire TV, Vizio and Sony
     * look the lowercased extension up in MimeTypeMap, so "MP3" becomes "mp3" before the lookup,
     * and an unknown extension yields null. Samsung sends "audio/" plus the extension, or
     * "audio/mp3" when it is blank.
     */
    override fun playAudio(
        name: String,
        rokuMimeType: String,
        iconString: String,
        imageBase64: String,
        uri: Uri,
        url: String
    ) {
        _stateInfo.value = null
        when (_selectedDevice.value?.deviceType) {
            DeviceType.LG -> {
                val request = Community.PlayMediaRequest()
                request.title = name
                request.description = ""
                request.icon = iconString
                request.loop = false
                request.inPlaylist = false
                request.mimeType = "audio/mp3"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.FIRETV, DeviceType.VIZIO, DeviceType.SONY -> {
                val request = Community.PlayMediaRequest()
                request.title = name
                request.description = ""
                request.icon = iconString
                request.loop = false
                request.inPlaylist = false
                request.mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(rokuMimeType.lowercase())
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.SAMSUNG -> {
                val request = Community.PlayMediaRequest()
                request.title = "Audio"
                request.description = ""
                request.icon = iconString
                request.loop = false
                request.inPlaylist = false
                request.mimeType =
                    if (rokuMimeType.isBlank()) "audio/mp3" else "audio/$rokuMimeType"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.ROKU -> {
                // The Roku item uses the uri path as its id and a duration of 0. It plays after
                // the media-type check.
                checkLastRokuType(MediaRokuType.Audio, action = {
                    val media = MediaRoku(
                        id = uri.path,
                        title = name,
                        url = url,
                        type = MediaRokuType.Audio,
                        duration = 0,
                        thumbnail = iconString,
                        mimeType = rokuMimeType ?: "audio/mp3"
                    )
                    sdk.playMedia(media)
                })
            }

            else -> {}
        }
    }

    /**
     * Unlike video and audio, this does not clear the state info, and the LG, Fire TV, Vizio and
     * Sony requests set inPlaylist to true with a fixed "image/jpeg" type. On Roku, a non-null uri
     * plays as a Photo and a null uri plays the url as an OnlineImages item.
     */
    override fun playImage(
        uri: Uri?,
        title: String,
        mimeType: String,
        url: String
    ) {
        when (_selectedDevice.value?.deviceType) {
            DeviceType.LG, DeviceType.FIRETV, DeviceType.VIZIO, DeviceType.SONY -> {
                val request = Community.PlayMediaRequest()
                request.title = title
                request.description = ""
                request.icon = ""
                request.loop = false
                request.inPlaylist = true
                request.mimeType = "image/jpeg"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.SAMSUNG -> {
                val request = Community.PlayMediaRequest()
                request.title = title
                request.description = ""
                request.icon = ""
                request.loop = false
                request.inPlaylist = false
                request.mimeType =
                    if (mimeType.isBlank()) "image/*" else "image/$mimeType"
                request.url = url
                sdk.playMedia(request)
            }

            DeviceType.ROKU -> {
                if (uri != null) {
                    checkLastRokuType(
                        MediaRokuType.Photo,
                        PlayPhotoAction(
                            uri = uri,
                            title = title,
                            artist = url,
                            service = this@ConnectSDKService
                        )
                    )
                } else {
                    checkLastRokuType(
                        MediaRokuType.OnlineImages,
                        PlayOnlineImageAction(
                            url = url,
                            title,
                            this@ConnectSDKService,
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * The pause flag matters only for Samsung, where it picks KEY_PAUSE or KEY_PLAY. Every other
     * supported type sends a toggle, whatever the flag.
     */
    override fun playPause(pause: Boolean) {
        when (_selectedDevice.value?.deviceType) {
            DeviceType.VIZIO -> sdk.playPauseMedia()
            DeviceType.LG, DeviceType.FIRETV -> sdk.postCommand(Command.PLAY_PAUSE)
            DeviceType.SAMSUNG -> sdk.postCommandSocket(if (pause) SocketCommand.KEY_PAUSE else SocketCommand.KEY_PLAY)
            DeviceType.SONY -> sdk.playPauseMedia()
            DeviceType.ROKU -> sdk.playPauseMedia()
            else -> {}
        }
    }

    /**
     * Roku, a null selection and any other type not listed fall through to onUnsupported.
     */
    override fun seek(seekingInfo: Community.SeekingInfo, onUnsupported: () -> Unit) {
        when (_selectedDevice.value?.deviceType) {
            DeviceType.LG, DeviceType.FIRETV, DeviceType.VIZIO,
            DeviceType.SAMSUNG, DeviceType.CHROMECAST, DeviceType.SONY -> sdk.seek(seekingInfo)
            else -> onUnsupported()
        }
    }

    override fun sendFireTvAction(
        action: MLFTVAction,
        callback: (success: Boolean, msg: String) -> Unit
    ) {
        if (fireTvRemote == null) return

        Timber.tag("FireTVApiService").i(action.method)
        // A null message from the remote is passed on as an empty string.
        fireTvRemote?.sendAction(action, object : IMLFireTVResult {
            override fun finished(msg: String?, success: Boolean) {
                callback(success, msg ?: "")
            }
        })
    }

    override fun setErrorListener(listener: ((String) -> Unit)?) {
        this.errorListener = listener
    }

    // When the Roku media type changes, the current media is closed first and the action runs after a short delay
    fun checkLastRokuType(type: MediaRokuType, action: () -> Unit) {
        // Traced cases: the first call stores the type, then closes media, waits 500 ms and runs
        // the action on IO. A repeat of the same type runs the action at once on the caller's
        // thread. A different type is stored, then closed and delayed like the first call. The
        // type is stored before the coroutine starts, so a same-type call that follows right away
        // can run before the delayed action.
        if (lastRokuType == null) {
            lastRokuType = type
            GlobalScope.launch(Dispatchers.IO) {
                sdk.closeMedia()
                delay(500L)
                action()
            }
        } else if (lastRokuType == type) {
            action()
        } else if (lastRokuType != type) {
            lastRokuType = type
            GlobalScope.launch(Dispatchers.IO) {
                sdk.closeMedia()
                delay(500L)
                action()
            }
        }
    }


}
