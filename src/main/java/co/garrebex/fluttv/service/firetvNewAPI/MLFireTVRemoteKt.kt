/*
 * Builds the requests and the WebSocket that MLFireTVRemote uses, and streams voice over that
 * socket. ignoreAllSSLErrors configures the shared client. request fills the remote's IP into an
 * action's format path and adds the key and token headers. verifyCertificate takes the token out
 * of a verify reply. startVoiceCommand opens a wss socket on port 9090 and, once it opens, pushes
 * microphone buffers into it; stopVoiceCommand stops the recorder and cancels the socket.
 */
@file:JvmName("MLFireTVRemoteKt")

package co.garrebex.fluttv.service.firetvNewAPI

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONException
import org.json.JSONObject

// Accepts any server certificate and any host name.
@SuppressLint("CustomX509TrustManager")
internal fun ignoreAllSSLErrors(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    val trustManager = object : X509TrustManager {
        override fun checkClientTrusted(certs: Array<out X509Certificate>, authType: String) {}

        override fun checkServerTrusted(certs: Array<out X509Certificate>, authType: String) {}

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    val sslContext = SSLContext.getInstance("TLSv1.2")
    sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
    builder.sslSocketFactory(sslContext.socketFactory, trustManager)

    builder.hostnameVerifier { _, _ -> true }
    return builder
}

internal fun request(remote: MLFireTVRemote, action: MLFTVAction): Request {
    val pathNotIP = action.pathNotIP
    val urlString = String.format(pathNotIP, remote.ip)

    // When no certificate is set, a fixed fallback key is sent as x-api-key.
    var builder = Request.Builder().url(urlString)
        .header("x-api-key", remote.certificate?.apiKey ?: "0987654321")
        .header("Content-Type", "text/plain")
    val token = remote.certificate?.clientToken ?: ""
    if (token.isNotEmpty()) {
        builder = builder.header("x-client-token", token)
    }

    // Only POST gets a body: the params JSON as text, or an empty body if params is null. Any
    // other method stays the builder's default GET.
    if (action.method == "POST") builder = builder.method(
        action.method,
        (action.params?.toString() ?: "").toRequestBody(null)
    )

    return builder.build()
}

@Throws(JSONException::class)
internal fun verifyCertificate(remote: MLFireTVRemote, data: JSONObject?): String {
    // getString throws JSONException when description is absent, and sendAction catches it. A null
    // object yields an empty token.
    return data?.getString("description") ?: ""
}

private fun createSocket(remote: MLFireTVRemote, listener: WebSocketListener): WebSocket {
    val request = Request.Builder()
        .url("wss://${remote.ip}:9090")
        .header(
            "x-api-key", remote.certificate?.apiKey ?: "0987654321",
        ).apply {
            // The token header is added only when it is non-empty, the same rule request()
            // applies.
            remote.certificate?.clientToken?.takeIf { it.isNotEmpty() }?.let {
                header("x-client-token", it)
            }
        }
        .build()

    return remote.client.newWebSocket(request, listener)
}

internal fun startVoiceCommand(remote: MLFireTVRemote) {
    val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            // Recording starts only after the handshake succeeds, so no audio is captured for a
            // socket that never opens.
            MLMicrophoneRecord.getInstance().startListening(object : MLBufferRecordHandler {
                override fun onRead(data: ByteArray) {
                    if (data.isNotEmpty()) {
                        // Each non-empty PCM chunk goes out as one binary frame through the socket
                        // stored on the remote.
                        remote.socket?.send(data.toByteString(0, data.size))
                    }
                }
            })
        }
    }

    val socket = createSocket(remote, listener)
    remote.socket = socket
}

internal fun stopVoiceCommand(remote: MLFireTVRemote)  {
    MLMicrophoneRecord.getInstance().stopListening()
    // cancel ends the connection at once and discards any frames still queued.
    remote.socket?.cancel()
}
