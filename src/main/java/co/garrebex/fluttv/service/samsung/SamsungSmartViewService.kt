/*
 * Drives one Samsung TV through a shared singleton. connect first reaches the TV's Smart View
 * service over HTTP, and only in that callback does openChannel start the secure WebSocket,
 * passing the Base64 app name and any stored token. Incoming text goes through handleMessage,
 * which saves a newly issued token, reports the allowed device, requests the installed apps and
 * announces each one. Keys and app launches are JSON envelopes written to the single socket field,
 * which onFailure, onClosed and disconnect clear. Results reach callers only through
 * managerListener, so it must be set before connect to hear anything.
 */
package co.garrebex.fluttv.service.samsung

import android.net.Uri
import android.util.Base64

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.error.ChannelOpenException
import co.garrebex.fluttv.service.samsung.data.TVSamsung
import co.garrebex.fluttv.service.samsung.data.toTVApp
import co.garrebex.fluttv.storage.MLConnectSDKStorage

import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Service

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

import timber.log.Timber

import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * The Samsung TV remote (Smart View): the TV is first looked up through its Smart View service
 * (http://<tv>:8001/api/v2/), then the remote-control channel is opened
 * (wss://<tv>:8002/api/v2/channels/samsung.remote.control). The first time, the TV asks the user
 * to allow the app and then hands out a token, which is kept so later connections need no prompt.
 * Keys, app launches and the installed-app list go over that channel.
 */
class SamsungSmartViewService private constructor() {
    companion object {
        const val TAG = "SamsungSmartView"
        val instance = SamsungSmartViewService()
    }

    /**
     * WebSocket events call this from OkHttp's threads, so listeners cannot assume the main
     * thread.
     */
    var managerListener: Community.ManagerListener? = null

    /**
     * Null while not connected; emit then returns false and postCommand sends nothing.
     */
    private var socket: WebSocket? = null
    /**
     * Kept so the ms.channel.connect handler can pass the device to notifyAllowConnect.
     */
    private var device: Device? = null
    /**
     * Used only to persist a new token off the socket thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val http: OkHttpClient by lazy {
        // The TV serves the channel with its own certificate, issued for no host name.
        val trustTv = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustTv), SecureRandom()) }
        // A read timeout of 0 disables the read limit, so an idle channel is not dropped while it
        // waits for the TV.
        OkHttpClient.Builder()
            .sslSocketFactory(ssl.socketFactory, trustTv)
            .hostnameVerifier { _, _ -> true }
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build()
    }

    /**
     * name is shown on the TV's allow prompt. Failures reach managerListener.notifyConnectionFailed.
     */
    suspend fun connect(device: Device, name: String) {
        // A blank address returns without any listener callback.
        if (device.address.isBlank()) return
        // Closing any previous channel first keeps one socket per service, even after a repeated
        // connect.
        disconnect()
        this.device = device
        // Suspends until storage yields its current token; a blank one means the TV will show its
        // allow prompt.
        val token = MLConnectSDKStorage.instance.samsungToken.first()
        // Waits up to 5000 ms. The found Service is only logged, and the channel opens from this
        // callback.
        Service.getByURI(Uri.parse("http://${device.address}:8001/api/v2/"), 5000, object : Result<Service> {
            override fun onSuccess(result: Service) {
                Timber.tag(TAG).d("service: $result")
                openChannel(device, name, token)
            }

            override fun onError(error: Error) {
                Timber.tag(TAG).d("service error: $error")
                managerListener?.notifyConnectionFailed(error.message ?: "Samsung TV not reachable")
            }
        })
    }

    private fun openChannel(device: Device, name: String, token: String) {
        // NO_WRAP keeps the encoding on one line for the query, e.g. "Remote" becomes "UmVtb3Rl".
        val encodedName = Base64.encodeToString(name.toByteArray(), Base64.NO_WRAP)
        var url = "wss://${device.address}:8002/api/v2/channels/samsung.remote.control?name=$encodedName"
        if (token.isNotBlank()) url += "&token=$token"
        // Assigned before any callback, so the listeners can compare identity with it.
        socket = http.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                handleMessage(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Timber.tag(TAG).d("channel failure: ${t.message}")
                // The identity check stops a late failure of an older socket from clearing a newer
                // one.
                if (socket === webSocket) socket = null
                managerListener?.notifyConnectionFailed(t.message ?: "Samsung TV channel failed")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // A close clears the field but, unlike a failure, tells no listener.
                if (socket === webSocket) socket = null
            }
        })
    }

    private fun handleMessage(text: String) {
        // Text that is not JSON, and any unlisted event, is ignored.
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        when (message.optString("event")) {
            "ms.channel.connect" -> {
                val data = message.optJSONObject("data")
                val newToken = data?.optString("token")
                if (!newToken.isNullOrEmpty()) {
                    // Saving runs asynchronously, so the next connect may still read the previous
                    // token if it starts immediately.
                    scope.launch { MLConnectSDKStorage.instance.setSamsungToken(newToken) }
                }
                device?.let { managerListener?.notifyAllowConnect(it) }
                requestInstalledApps()
            }
            "ms.channel.unauthorized" -> {
                managerListener?.notifyConnectionFailed("The TV did not allow the connection")
            }
            "ed.installedApp.get" -> {
                // Expects {"data":{"data":[...]}}; any other shape ends handling silently.
                val apps = message.optJSONObject("data")?.optJSONArray("data") ?: return
                for (i in 0 until apps.length()) {
                    // Non-object entries are skipped; missing fields become "" or 0 through
                    // optString and optInt.
                    val app = apps.optJSONObject(i) ?: continue
                    val tvApp = TVSamsung(
                        appId = app.optString("appId"),
                        appType = app.optInt("app_type"),
                        icon = app.optString("icon"),
                        is_lock = app.optInt("is_lock"),
                        name = app.optString("name")
                    ).toTVApp()
                    // Each app is reported on its own, one notification per entry.
                    managerListener?.notifyChannelFound(tvApp)
                }
            }
        }
    }

    /**
     * Sends e.g.
     * {"method":"ms.channel.emit","params":{"event":"ed.installedApp.get","to":"host"}}. True only
     * means OkHttp queued the text, not that the TV acted.
     */
    private fun emit(event: String, data: JSONObject? = null): Boolean {
        val ws = socket ?: return false
        val params = JSONObject().put("event", event).put("to", "host")
        if (data != null) params.put("data", data)
        return ws.send(JSONObject().put("method", "ms.channel.emit").put("params", params).toString())
    }

    private fun requestInstalledApps() {
        emit("ed.installedApp.get")
    }

    /** Sends a remote key (e.g. KEY_VOLUP) as a click. */
    fun postCommand(key: String) {
        val params = JSONObject()
            .put("Cmd", "Click")
            .put("DataOfCmd", key)
            .put("Option", "false")
            .put("TypeOfRemote", "SendRemoteKey")
        // Without a socket this silently does nothing and reports no result.
        socket?.send(JSONObject().put("method", "ms.remote.control").put("params", params).toString())
    }

    /**
     * Launches an installed app. typeSamsung is the app's app_type from the TV's list: 2 is a web
     * (deep-link) app, others are native.
     */
    fun launchApp(appId: String, typeSamsung: Int): Observable<Boolean> {
        // The body runs on every subscription, so each subscriber sends another launch. For
        // example, app_type 2 sends DEEP_LINK and app_type 4 sends NATIVE_LAUNCH.
        return Observable.create { emitter ->
            val data = JSONObject()
                .put("appId", appId)
                .put("action_type", if (typeSamsung == 2) "DEEP_LINK" else "NATIVE_LAUNCH")
            if (emit("ed.apps.launch", data)) {
                emitter.onNext(true)
                emitter.onComplete()
            } else if (!emitter.isDisposed) {
                // The error is delivered only while the subscriber is still attached.
                emitter.onError(ChannelOpenException("not connected to the TV"))
            }
        }
    }

    fun disconnect() {
        // Code 1000 is a normal closure. Clearing the field right away means the later onClosed no
        // longer matches it.
        socket?.close(1000, null)
        socket = null
    }
}
