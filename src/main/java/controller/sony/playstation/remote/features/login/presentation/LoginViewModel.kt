/*
 * Signs a user in through an OAuth authorization-code flow. authorizeUrl is opened for the user,
 * and the code returned to the redirect is traded for an access token by requestAccessToken. That
 * token is then passed to requestUserId to get the user id. Both requests are blocking OkHttp
 * calls in the companion, so they need no instance and must be run off the main thread.
 */
package controller.sony.playstation.remote.features.login.presentation

import androidx.lifecycle.ViewModel
import app.media.JsonHelper
import app.prefs.PrefsStore
import java.nio.charset.StandardCharsets
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class LoginViewModel : ViewModel()  {

    val baseUrl = "https://remoteplay.dl.playstation.net/remoteplay/"

    /**
     * Its redirect_uri is baseUrl followed by "redirect", the same string requestAccessToken sends
     * in its body; the token step expects the two to match.
     */
    val authorizeUrl = "$AUTH_BASE_URL/2.0/oauth/authorize?" +
            "service_entity=urn:service-entity:psn&" +
            "response_type=code&" +
            "client_id=YOUR_CLIENT_ID&" +
            "redirect_uri=${baseUrl}redirect&" +
            "scope=psn:clientapp&" +
            "request_locale=en_US&" +
            "ui=pr&" +
            "service_logo=ps&" +
            "layout_type=popup&" +
            "smcid=remoteplay&" +
            "prompt=always&" +
            "PlatformPrivacyWs1=minimal&"

    lateinit var repository: PrefsStore

    companion object {
        /** The sign-in service; the setting psn.auth.url points it elsewhere (e.g. a stand-in on this machine). */
        val AUTH_BASE_URL: String =
            System.getProperty("psn.auth.url", "https://auth.api.sonyentertainmentnetwork.com").trimEnd('/')

        /**
         * Posts the code in a form body and returns the access_token field as a string. It returns
         * null when the status is not 2xx, the body is absent, the JSON does not decode or the
         * field is missing, and a network failure throws from execute.
         */
        fun requestAccessToken(code: String, okHttpClient: OkHttpClient): String? {
            val url = "$AUTH_BASE_URL/2.0/oauth/token"
            val body = "grant_type=authorization_code&" +
                    "code=$code&" +
                    "redirect_uri=https://remoteplay.dl.playstation.net/remoteplay/redirect&"

            val request = Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(body.toByteArray(StandardCharsets.US_ASCII).toRequestBody())
                .build()
            val call = okHttpClient.newCall(request)

            val response = call.execute()
            val string = response.body?.string()
            var accessToken: String? = null
            if (response.isSuccessful && string != null) {
                val json = JsonHelper.decodeJsonMap(string)
                json?.get("access_token")?.let { accessToken = it.toString() }
            }
            return accessToken
        }

        /**
         * Sends the token in the URL path with a GET and returns the response's user_id field as a
         * string, with the same null cases as requestAccessToken.
         */
        fun requestUserId(accessToken: String, okHttpClient: OkHttpClient): String? {
            val url = "$AUTH_BASE_URL/2.0/oauth/token/$accessToken"

            val request = Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .get()
                .build()
            val call = okHttpClient.newCall(request)

            val response = call.execute()
            val string = response.body?.string()
            var accessToken: String? = null
            if (response.isSuccessful && string != null) {
                val json = JsonHelper.decodeJsonMap(string)
                json?.get("user_id")?.let { accessToken = it.toString() }
            }
            return accessToken
        }
    }
}
