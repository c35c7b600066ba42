/*
 * Handles the result of connecting to a web app session. On success it stores the session in the
 * repository, reports a launched state to the Flutter API and marks the repository launched. It
 * then sends the given URL to the session as an iframe message. On failure it reports an error
 * state and leaves the repository's session and launched flag unchanged.
 */
package co.garrebex.fluttv.service.chromecast

import co.garrebex.fluttv.community.Community

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession

import org.json.JSONObject

import timber.log.Timber

class WebAppSessionListener(
    private val repository: ChromeCastRepository,
    private val webAppSession: WebAppSession,
    private val url: String
) : ResponseListener<Any> {
    override fun onSuccess(response: Any?) {
        // The session must be stored first, because the message below is sent through
        // repository.deviceWebAppSession rather than the constructor field.
        repository.deviceWebAppSession = webAppSession
        repository.flutterApi?.notifyWebAppState(
            Community.WebAppState().apply {
                launched = true
                hasError = false
            }
        )
        repository.isLaunched = true
        val jsonObj = JSONObject()
        // The payload is a JSON object with a type and the URL; for a url U it is
        // {"type":"iframe","url":"U"}, and the send result is only logged by SendMessageListener.
        jsonObj.put("type", "iframe")
        jsonObj.put("url", url)
        repository.deviceWebAppSession?.sendMessage(jsonObj.toString(), SendMessageListener())
    }

    override fun onError(error: ServiceCommandError?) {
        Timber
            .tag("ChromeCastRepository")
            .e("Error connecting to web session | error = $error")

        repository.flutterApi?.notifyWebAppState(
            Community.WebAppState().apply {
                launched = false
                hasError = true
            }
        )
    }
}
