/*
 * Sends remote-control actions to the device at ip as HTTP requests through one shared OkHttp
 * client, and reports each outcome asynchronously through an optional result callback. A VERIFY
 * action reads a token from the JSON reply and stores it on the certificate, so that later
 * requests built by request() carry it. A START_VOICE_COMMAND that succeeds opens the voice
 * WebSocket. A STOP_VOICE_COMMAND tears that socket down before its own request is sent.
 */
package co.garrebex.fluttv.service.firetvNewAPI

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONException
import org.json.JSONObject

class MLFireTVRemote(val ip: String) {
    var certificate: MLFireTVCertificate? = null
    internal var socket: WebSocket? = null
    /**
     * Shared by sendAction and the WebSocket helpers, so plain requests and voice streaming use
     * the same TLS settings.
     */
    internal val client: OkHttpClient = ignoreAllSSLErrors(OkHttpClient.Builder()).build()
    var status: MLFTVStatus = MLFTVStatus.NOT_CONNECT
        private set

    fun cleanCertificate() {
        this.certificate = null
    }

    fun sendAction(action: MLFTVAction, result: IMLFireTVResult? = null) {
        Log.e("FireTVRemote", action.checker.toString())
        // Capture and the socket are stopped before the request is queued, so they end even if
        // this request later fails.
        if (action.checker == MLFireTVActionType.STOP_VOICE_COMMAND) stopVoiceCommand(this)
        Log.e("FireTVRemote", "End")
        val request = request(this, action)
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                result?.finished(null, false)
            }

            override fun onResponse(call: Call, response: Response) {
                val responseString = response.body?.string()
                if (action.checker == MLFireTVActionType.VERIFY) {
                    try {
                        val json = JSONObject(responseString)
                        val token = verifyCertificate(this@MLFireTVRemote, json)
                        // An empty description means no token: the stored certificate is left
                        // unchanged and the callback reports false.
                        if (token.isNotEmpty()) {
                            val cert = certificate ?: MLFireTVCertificate()
                            cert.clientToken = token
                            certificate = cert
                        }
                        result?.finished(responseString, token.isNotEmpty())
                    } catch (e: JSONException) {
                        result?.finished(null, false)
                    }
                } else {
                    // Any other status, for example 204 or 401, is reported as a failure.
                    val isSuccess = (response.code == 200 || response.code == 201)
                    if (isSuccess && action.checker == MLFireTVActionType.START_VOICE_COMMAND) {
                        startVoiceCommand(this@MLFireTVRemote)
                    }
                    result?.finished(responseString, isSuccess)

                }

            }
        })
    }
}
