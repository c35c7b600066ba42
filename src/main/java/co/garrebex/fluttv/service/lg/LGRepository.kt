/*
 * Drives webOS TVs: devices are found over SSDP through the shared DiscoveryManager, then a JSON
 * websocket session carries ssap requests, each tagged with an id so its reply can be routed back
 * through the pending callback map. connect has to get the TV's "registered" answer before request
 * sends anything, and that answer in turn opens the pointer-input socket for remote buttons and
 * loads the app list and volume. The websocket callbacks and the public methods share the
 * connection state (socket, registered, connectedDevice, connectEmitter), and closeSockets resets
 * it and fails whatever still waits. Results reach callers through Rx emitters, deviceEmitter and
 * managerListener.
 */
package co.garrebex.fluttv.service.lg

import android.content.Context
import android.content.SharedPreferences

import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.error.ChannelListException
import co.garrebex.fluttv.error.ChannelOpenException
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.DeviceNotFoundException
import co.garrebex.fluttv.error.PlayMediaException
import co.garrebex.fluttv.service.DeviceType

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * LG webOS TVs. Discovery goes through the shared Connect SDK DiscoveryManager (webOS answers SSDP
 * as WebOSTVService); the TV itself is driven over its second-screen websocket API (ssap://
 * requests on port 3000). The first connection asks the user to allow the app on the TV; the
 * client key the TV then hands out is kept per TV address, so later connections need no prompt.
 * Remote keys go through the TV's pointer-input socket.
 */
class LGRepository(
    val deviceEmitter: ObservableEmitter<Pair<Device, Throwable?>>,
    private val listDevice: MutableList<ConnectableDevice>
) {
    companion object {
        const val TAG = "LGRepository"
        /** The webOS second-screen port, unless the tv.lg.port setting gives another. */
        val PORT = System.getProperty("tv.lg.port", "3000").toInt()
        /**
         * SharedPreferences file that holds one client key per TV address, under
         * client_key_<address>.
         */
        private const val PREFS = "lg_webos"
        /**
         * App id whose presence in the loaded app list makes isSupportBrowser true.
         */
        private const val BROWSER_ID = "com.webos.app.browser"
        /**
         * Sent in the register manifest on every connect, whether or not a client key is stored.
         */
        private val PERMISSIONS = listOf(
            "LAUNCH", "LAUNCH_WEBAPP", "APP_TO_APP", "CLOSE", "TEST_OPEN", "TEST_PROTECTED",
            "CONTROL_AUDIO", "CONTROL_DISPLAY", "CONTROL_INPUT_JOYSTICK", "CONTROL_INPUT_MEDIA_RECORDING",
            "CONTROL_INPUT_MEDIA_PLAYBACK", "CONTROL_INPUT_TV", "CONTROL_POWER", "READ_APP_STATUS",
            "READ_CURRENT_CHANNEL", "READ_INPUT_DEVICE_LIST", "READ_NETWORK_STATE", "READ_RUNNING_APPS",
            "READ_TV_CHANNEL_LIST", "WRITE_NOTIFICATION_TOAST", "READ_POWER_STATE", "READ_COUNTRY_INFO",
            "CONTROL_INPUT_TEXT", "CONTROL_MOUSE_AND_KEYBOARD", "READ_INSTALLED_APPS", "READ_SETTINGS"
        )
    }

    /**
     * Receives connection, pairing, app, volume and play-state notifications; while null they are
     * dropped.
     */
    var managerListener: Community.ManagerListener? = null
    private var flutterApi: Community.Api? = null
    private var context: Context? = null
    private var prefs: SharedPreferences? = null
    /**
     * Makes initContext run once; later calls, even with another context, change nothing.
     */
    private var wasInitialized = false
    /**
     * True only between the TV's "registered" answer and a close or disconnect; request refuses to
     * send while it is false.
     */
    private var registered = false

    /**
     * A read timeout of 0 means none, so the long-lived websocket is not dropped while the TV is
     * quiet; connecting gives up after 5 seconds.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .build()
    /**
     * The main ssap socket; the listener compares callbacks against this field, so an older or
     * replaced socket cannot affect the current session.
     */
    private var socket: WebSocket? = null
    /**
     * Written to for button names only; null until the TV returns the input socket path after
     * registration.
     */
    private var inputSocket: WebSocket? = null
    private var connectedDevice: Device? = null
    /**
     * Pending connect result; it is nulled as soon as it succeeds or fails, so it is finished at
     * most once.
     */
    private var connectEmitter: SingleEmitter<Boolean>? = null

    /**
     * Ids run req_1, req_2 and so on across the repository's lifetime; they are not reset on
     * reconnect.
     */
    private val requestId = AtomicInteger(1)
    /**
     * Callbacks keyed by request id. Each is removed when its reply arrives, or all are called
     * with "disconnected" when the socket closes; the map is concurrent because replies arrive on
     * the socket's thread while callers add entries.
     */
    private val pending = ConcurrentHashMap<String, (JSONObject?, String?) -> Unit>()

    /**
     * Visible apps from the last listing; null until a listing arrives.
     */
    private var listTVApp: List<Channel>? = null
    /**
     * Session of the viewer opened by playMedia, sent by closeMedia.
     */
    private var mediaSessionId: String? = null
    /**
     * Session of the page opened by connectBroadcast; stopBroadcast does nothing without it.
     */
    private var broadcastSessionId: String? = null

    fun initContext(context: Context) {
        if (wasInitialized) return
        // The application context is kept, not the caller's, so the repository does not hold an
        // activity.
        this.context = context.applicationContext
        prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // discover calls DiscoveryManager.getInstance, which relies on this init having run.
        DiscoveryManager.init(context.applicationContext)
        wasInitialized = true
    }

    fun setFlutterApi(flutterApi: Community.Api) {
        this.flutterApi = flutterApi
    }

    // ---- discovery ----

    private fun isLG(device: ConnectableDevice): Boolean =
        device.getServiceClass() == WebOSTVService::class.java.simpleName ||
            (device.manufacturer?.lowercase()?.contains("lg") == true)

    /**
     * Missing SDK strings become empty strings; marshalled carries the SDK's own JSON form of the
     * device.
     */
    private fun deviceConverter(device: ConnectableDevice): Device {
        return Device(
            id = device.id,
            name = device.friendlyName ?: "",
            deviceType = DeviceType.LG,
            address = device.ipAddress ?: "",
            port = device.getPort(),
            manufacturer = device.manufacturer ?: "",
            service = device.getServiceClass(),
            modelNumber = device.modelNumber ?: "",
            modelName = device.modelName ?: "",
            marshalled = device.toJSONObject(),
        )
    }

    /**
     * services maps Connect SDK service class names to provider class names; without any, webOS
     * is looked for over SSDP.
     */
    fun discover(deviceType: DeviceType, services: Map<String, String>): Observable<Device> {
        val manager = DiscoveryManager.getInstance()
        if (services.isEmpty()) {
            // Default: look for WebOSTVService over SSDP only.
            manager.registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
        } else {
            // Names are short class names resolved in the Connect SDK packages, e.g.
            // WebOSTVService to SSDPDiscoveryProvider; an unknown name throws
            // ClassNotFoundException from discover itself, before any Observable is returned.
            for ((service, provider) in services) {
                @Suppress("UNCHECKED_CAST")
                manager.registerDeviceService(
                    Class.forName("com.connectsdk.service.$service") as Class<out DeviceService>,
                    Class.forName("com.connectsdk.discovery.provider.$provider") as Class<out DiscoveryProvider>
                )
            }
        }
        // The shared list is cleared when discover is called, not when the Observable is
        // subscribed.
        listDevice.clear()
        // Nothing starts until subscription; each subscriber adds its own listener to the one
        // shared manager.
        return Observable.create { emitter: ObservableEmitter<Device> ->
            val listener = object : DiscoveryManagerListener {
                override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    if (device == null) return
                    // Every found device goes into listDevice, webOS or not, but only the ones
                    // isLG accepts are emitted.
                    listDevice.add(device)
                    if (isLG(device)) emitter.onNext(deviceConverter(device))
                }

                override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {}

                override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
                    // Removal only updates listDevice; subscribers are not told.
                    if (device != null) listDevice.remove(device)
                }

                override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
                    Timber.tag(TAG).e("onDiscoveryFailed: ${error?.message}")
                    // A null error is only logged; otherwise the stream ends with the SDK's error.
                    if (error != null && !emitter.isDisposed) emitter.onError(error)
                }
            }
            manager.addListener(listener)
            // Disposing removes this listener but leaves the manager searching; stopDiscover stops
            // it.
            emitter.setCancellable { manager.removeListener(listener) }
            manager.start()
        }
    }

    fun stopDiscover() {
        DiscoveryManager.getInstance().stop()
    }

    // ---- connection ----

    private fun clientKey(address: String): String? = prefs?.getString("client_key_$address", null)

    /**
     * Opens the websocket and registers. Success is emitted once the TV answers "registered"
     * (at once with a stored key, else after the user allows the app on the TV).
     */
    fun connect(device: Device): Single<Boolean> {
        return Single.create { emitter ->
            if (device.address.isBlank()) {
                // A blank address fails at once, before the current session is touched.
                emitter.onError(DeviceNotFoundException("no such device: " + device.address))
                return@create
            }
            // Drops any previous session first, so its pending callbacks and unfinished connect
            // fail here rather than hang.
            closeSockets()
            connectedDevice = device
            connectEmitter = emitter
            // Requests stay refused until the TV answers the register message.
            registered = false
            val request = Request.Builder().url("ws://${device.address}:$PORT").build()
            socket = http.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    // Sends the stored client key when there is one, so a TV that already allowed
                    // the app need not prompt again.
                    webSocket.send(registerMessage(clientKey(device.address)).toString())
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Runs on the socket's thread; handleMessage does all routing.
                    handleMessage(text)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Timber.tag(TAG).d("socket failure: ${t.message}")
                    // Ignores a socket that closeSockets already replaced or closed, so a late
                    // failure cannot tear down the newer session.
                    if (webSocket !== socket) return
                    onSocketClosed(t)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (webSocket !== socket) return
                    onSocketClosed(null)
                }
            })
        }
    }

    /**
     * The fixed id register_0 is how handleMessage tells register replies apart from request
     * replies.
     */
    private fun registerMessage(key: String?): JSONObject {
        val manifest = JSONObject()
            .put("manifestVersion", 1)
            .put("permissions", JSONArray(PERMISSIONS))
        val payload = JSONObject()
            .put("forcePairing", false)
            .put("pairingType", "PROMPT")
            .put("manifest", manifest)
        if (key != null) payload.put("client-key", key)
        return JSONObject().put("type", "register").put("id", "register_0").put("payload", payload)
    }

    private fun handleMessage(text: String) {
        // Text that is not JSON is dropped.
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        val type = message.optString("type")
        val id = message.optString("id")
        val payload = message.optJSONObject("payload")
        when {
            id == "register_0" && type == "registered" -> {
                // A registered reply with no device in hand is ignored.
                val device = connectedDevice ?: return
                // A non-empty key is saved for this address; an empty or missing one keeps
                // whatever was stored.
                payload?.optString("client-key")?.takeIf { it.isNotEmpty() }?.let {
                    prefs?.edit()?.putString("client_key_${device.address}", it)?.apply()
                }
                // Must be set before the follow-up requests, which request would otherwise answer
                // with "not connected".
                registered = true
                openInputSocket()
                loadApps()
                loadVolume()
                connectEmitter?.let { if (!it.isDisposed) it.onSuccess(true) }
                connectEmitter = null
                // A null Throwable tells deviceEmitter's subscribers the device is now connected.
                deviceEmitter.onNext(Pair(device, null))
                managerListener?.notifyDeviceConnected(device)
            }
            id == "register_0" && type == "response" -> {
                // The TV shows its "allow this device" prompt.
                if (payload?.optString("pairingType") == "PROMPT") managerListener?.notifyPairRequire(0)
            }
            id == "register_0" && type == "error" -> {
                val error = message.optString("error")
                managerListener?.notifyConnectionFailed(error)
                // The socket stays open; only the connect result and the listener learn of the
                // refusal.
                connectEmitter?.let { if (!it.isDisposed) it.onError(ConnectFailedException(error)) }
                connectEmitter = null
            }
            else -> {
                // Replies with no waiting callback, as for requests sent without one, are dropped.
                val callback = pending.remove(id) ?: return
                // A reply fails when its type is error or its payload has returnValue false; a
                // missing returnValue counts as success. Example: a response with payload
                // returnValue false and errorText "x" and no top-level error calls back with "x".
                if (type == "error" || payload?.optBoolean("returnValue", true) == false) {
                    callback(payload, message.optString("error", payload?.optString("errorText") ?: "error"))
                } else {
                    callback(payload, null)
                }
            }
        }
    }

    /**
     * Runs when the current socket fails or closes: the connect result and all pending requests
     * fail, and the device is reported with DeviceDisconnectedException; connectedDevice itself is
     * kept.
     */
    private fun onSocketClosed(error: Throwable?) {
        val device = connectedDevice
        socket = null
        registered = false
        connectEmitter?.let { if (!it.isDisposed) it.onError(ConnectFailedException(error?.message)) }
        connectEmitter = null
        pending.values.forEach { it(null, "disconnected") }
        pending.clear()
        if (device != null) deviceEmitter.onNext(Pair(device, DeviceDisconnectedException()))
    }

    private fun closeSockets() {
        // Code 1000 is the normal websocket close; fields are nulled first so the listener's
        // identity check ignores the resulting callbacks.
        inputSocket?.close(1000, null)
        inputSocket = null
        socket?.close(1000, null)
        socket = null
        // The closed socket's own callbacks are ignored, so what still waits on it fails here.
        connectEmitter?.let { if (!it.isDisposed) it.onError(ConnectFailedException(null)) }
        connectEmitter = null
        // Callers still waiting get "disconnected" instead of never hearing back.
        pending.values.forEach { it(null, "disconnected") }
        pending.clear()
    }

    /**
     * Matches by address only; another address yields false and leaves the session as it is.
     */
    fun disconnect(device: Device): Single<Boolean> {
        return Single.create { emitter ->
            if (connectedDevice?.address == device.address) {
                closeSockets()
                connectedDevice = null
                registered = false
                emitter.onSuccess(true)
            } else {
                emitter.onSuccess(false)
            }
        }
    }

    /**
     * Goes through request, so nothing is sent unless registered.
     */
    fun sendPairKey(key: String) {
        request("ssap://pairing/setPin", JSONObject().put("pin", key))
    }

    private fun request(
        uri: String,
        payload: JSONObject? = null,
        callback: ((JSONObject?, String?) -> Unit)? = null
    ) {
        val ws = socket
        // Without a registered socket the callback gets "not connected" at once on the caller's
        // thread; a request without a callback is simply not sent.
        if (ws == null || !registered) {
            callback?.invoke(null, "not connected")
            return
        }
        val id = "req_" + requestId.getAndIncrement()
        // Stored before sending, so a fast reply already finds its callback.
        if (callback != null) pending[id] = callback
        val message = JSONObject().put("type", "request").put("id", id).put("uri", uri)
        if (payload != null) message.put("payload", payload)
        ws.send(message.toString())
    }

    // ---- remote keys and text ----

    private fun openInputSocket() {
        // The TV answers with a socket path that becomes inputSocket; an error or empty path
        // leaves it null, and button commands then do nothing.
        request("ssap://com.webos.service.networkinput/getPointerInputSocket") { payload, error ->
            val path = payload?.optString("socketPath")
            if (error != null || path.isNullOrEmpty()) return@request
            // An empty listener, since this socket is only written to.
            inputSocket = http.newWebSocket(Request.Builder().url(path).build(), object : WebSocketListener() {})
        }
    }

    private fun sendButton(name: String) {
        // Frames are key:value lines ending with a blank line; OK, for example, sends type:button
        // then name:ENTER.
        inputSocket?.send("type:button\nname:$name\n\n")
    }

    /**
     * Commands with their own ssap call go over the main socket; the rest are sent as button
     * names, and those buttonName does not know are ignored.
     */
    fun postCommand(command: Command) {
        when (command) {
            Command.VOLUME_UP -> request("ssap://audio/volumeUp")
            Command.VOLUME_DOWN -> request("ssap://audio/volumeDown")
            // Toggles mute by reading the state and setting the opposite; a failed read counts as
            // not muted, so the TV is muted.
            Command.MUTE -> request("ssap://audio/getMute") { payload, _ ->
                val muted = payload?.optBoolean("mute") ?: false
                request("ssap://audio/setMute", JSONObject().put("mute", !muted))
            }
            Command.CH_UP -> request("ssap://tv/channelUp")
            Command.CH_DOWN -> request("ssap://tv/channelDown")
            Command.PLAY -> request("ssap://media.controls/play")
            Command.PLAY_PAUSE -> request("ssap://media.controls/pause")
            Command.SEEK_BACKWARD -> request("ssap://media.controls/rewind")
            Command.INSTANT_REPLAY -> request("ssap://media.controls/rewind")
            Command.KEY_INPUT, Command.KEY_HDMI -> request("ssap://system.launcher/launch", JSONObject().put("id", "com.webos.app.inputpicker"))
            Command.KEY_NETFLIX -> request("ssap://system.launcher/launch", JSONObject().put("id", "netflix"))
            Command.KEY_PRIME_VIDEO -> request("ssap://system.launcher/launch", JSONObject().put("id", "amazon"))
            Command.BACKSPACE -> request("ssap://com.webos.service.ime/deleteCharacters", JSONObject().put("count", 1))
            Command.ENTER -> request("ssap://com.webos.service.ime/sendEnterKey")
            else -> buttonName(command)?.let { sendButton(it) }
        }
    }

    /**
     * Maps commands to pointer-input button names; null means the command has no button.
     */
    private fun buttonName(command: Command): String? = when (command) {
        Command.OK -> "ENTER"
        Command.UP -> "UP"
        Command.DOWN -> "DOWN"
        Command.LEFT -> "LEFT"
        Command.RIGHT -> "RIGHT"
        Command.BACK -> "BACK"
        Command.HOME -> "HOME"
        Command.EXIT -> "EXIT"
        // Three commands share the one menu button.
        Command.KEY_MENU, Command.SETTING, Command.OPTION -> "MENU"
        Command.KEY_INFO -> "INFO"
        Command.KEY_GUIDE -> "GUIDE"
        Command.KEY_RED -> "RED"
        Command.KEY_GREEN -> "GREEN"
        Command.KEY_YELLOW -> "YELLOW"
        Command.KEY_BLUE -> "BLUE"
        Command.KEY_3D -> "3D_MODE"
        Command.KEY_CC -> "CC"
        Command.DOT -> "DASH"
        Command.KEY_MINUS -> "DASH"
        // Digits are sent by their own character as the button name.
        Command.KEY_NUMBER_0 -> "0"
        Command.KEY_NUMBER_1 -> "1"
        Command.KEY_NUMBER_2 -> "2"
        Command.KEY_NUMBER_3 -> "3"
        Command.KEY_NUMBER_4 -> "4"
        Command.KEY_NUMBER_5 -> "5"
        Command.KEY_NUMBER_6 -> "6"
        Command.KEY_NUMBER_7 -> "7"
        Command.KEY_NUMBER_8 -> "8"
        Command.KEY_NUMBER_9 -> "9"
        else -> null
    }

    fun sendText(text: String?) {
        // Null text is sent as an empty string; replace is always 0.
        request("ssap://com.webos.service.ime/insertText", JSONObject().put("text", text ?: "").put("replace", 0))
    }

    /**
     * toInt truncates and nothing is clamped: 0.999 gives 99 and 1.5 gives 150.
     */
    fun setVolume(volume: Float) {
        // The app's volume runs 0..1; webOS takes 0..100.
        request("ssap://audio/setVolume", JSONObject().put("volume", (volume * 100).toInt()))
    }

    fun seek(position: Long) {
        // The position is passed through as given, with no unit conversion here.
        request("ssap://media.controls/seek", JSONObject().put("position", position))
    }

    /** Reads the TV's volume (0..100 on webOS) and reports it as the app's 0..1, as the other brands do once set up. */
    private fun loadVolume() {
        // Example: a TV volume of 45 is reported as 0.45; a reply without a volume field reports
        // nothing.
        request("ssap://audio/getVolume") { payload, error ->
            if (error != null || payload == null || !payload.has("volume")) return@request
            managerListener?.notifyVolumeState(Community.VolumeInfo(payload.optInt("volume") / 100.0))
        }
    }

    // ---- apps ----

    private fun loadApps() {
        // Apps with visible false are left out, and a missing flag counts as visible; each kept
        // app is then reported to the listener one by one.
        request("ssap://com.webos.applicationManager/listApps") { payload, error ->
            if (error != null) return@request
            val apps = payload?.optJSONArray("apps") ?: return@request
            val list = ArrayList<Channel>()
            for (i in 0 until apps.length()) {
                val app = apps.optJSONObject(i) ?: continue
                if (app.optBoolean("visible", true)) {
                    list.add(Channel(app.optString("id"), app.optString("title"), app.optString("icon")))
                }
            }
            listTVApp = list
            list.forEach { managerListener?.notifyChannelFound(it.toTVApp()) }
        }
    }

    /**
     * False until an app list has loaded.
     */
    fun isSupportBrowser(): Boolean = listTVApp?.any { it.id == BROWSER_ID } ?: false

    /**
     * A fresh listing per subscription; it replaces listTVApp too, but unlike loadApps it does not
     * notify the listener.
     */
    fun listChannel(): Observable<List<Any>> {
        return Observable.create { emitter ->
            request("ssap://com.webos.applicationManager/listApps") { payload, error ->
                val apps = payload?.optJSONArray("apps")
                // An error, or a reply without an apps array, ends the stream with
                // ChannelListException; its message is null when only the array was missing.
                if (error != null || apps == null) {
                    if (!emitter.isDisposed) emitter.onError(ChannelListException(error))
                    return@request
                }
                val list = ArrayList<Any>()
                for (i in 0 until apps.length()) {
                    val app = apps.optJSONObject(i) ?: continue
                    if (app.optBoolean("visible", true)) {
                        list.add(Channel(app.optString("id"), app.optString("title"), app.optString("icon")))
                    }
                }
                @Suppress("UNCHECKED_CAST")
                listTVApp = list as List<Channel>
                emitter.onNext(list)
                emitter.onComplete()
            }
        }
    }

    /**
     * channelID is an app id of the kind loadApps stores in Channel.
     */
    fun openChannel(channelID: String): Observable<Boolean> {
        return Observable.create { emitter ->
            request("ssap://system.launcher/launch", JSONObject().put("id", channelID)) { _, error ->
                if (error != null) {
                    if (!emitter.isDisposed) emitter.onError(ChannelOpenException(error))
                } else {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }
    }

    /** Opens the given address in the TV's browser (the app's broadcast page). */
    fun connectBroadcast(address: String) {
        // Errors are ignored, and a failed open leaves broadcastSessionId null.
        request("ssap://system.launcher/open", JSONObject().put("target", address)) { payload, _ ->
            broadcastSessionId = payload?.optString("sessionId")?.takeIf { it.isNotEmpty() }
        }
    }

    fun stopBroadcast() {
        // Without a session nothing is sent.
        val session = broadcastSessionId ?: return
        request("ssap://system.launcher/close", JSONObject().put("sessionId", session))
        // Cleared at once, without waiting for the TV's reply.
        broadcastSessionId = null
    }

    // ---- media ----

    /**
     * Shows the media in the TV's media viewer. Emits true once the TV has opened it.
     */
    fun playMedia(
        url: String,
        mimeType: String,
        title: String,
        description: String,
        icon: String,
        loop: Boolean,
        inPlaylist: Boolean?
    ): Observable<Boolean> {
        // When inPlaylist is true the stream stays open after its first true, so only disposing
        // ends it.
        return Observable.create { emitter ->
            val payload = JSONObject()
                .put("target", url)
                .put("title", title)
                .put("description", description)
                .put("mimeType", mimeType)
                .put("iconSrc", icon)
                .put("loop", loop)
            request("ssap://media.viewer/open", payload) { result, error ->
                if (error != null) {
                    // tryOnError still routes the error if it comes after the subscriber has
                    // disposed.
                    if (!emitter.isDisposed) emitter.tryOnError(PlayMediaException(error))
                } else {
                    mediaSessionId = result?.optString("sessionId")?.takeIf { it.isNotEmpty() }
                    // The viewer plays what it opened: the now-playing screen's seek bar follows that state.
                    managerListener?.notifyMediaPlayState(Community.StateInfo(isPlaying = true))
                    emitter.onNext(true)
                    if (inPlaylist != true) emitter.onComplete()
                }
            }
        }
    }

    fun closeMedia(): Observable<Boolean> {
        return Observable.create { emitter ->
            val payload = JSONObject()
            // Without a session an empty payload is sent.
            mediaSessionId?.let { payload.put("sessionId", it) }
            // The session is cleared on either outcome, since this callback runs for success and
            // error alike.
            request("ssap://media.viewer/close", payload) { _, error ->
                mediaSessionId = null
                if (error != null) {
                    if (!emitter.isDisposed) emitter.onError(PlayMediaException(error))
                } else {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }
        }
    }

    fun onDestroy() {
        // Clearing pending first leaves closeSockets no callbacks to fail, though an unfinished
        // connect result still fails there.
        pending.clear()
        closeSockets()
        connectedDevice = null
    }
}
