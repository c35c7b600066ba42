/*
 * Callback for messages sent to a web app session that only logs the outcome through Timber under
 * the ChromeCastRepository tag; neither success nor error is passed on to the sender.
 */
package co.garrebex.fluttv.service.chromecast

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

import timber.log.Timber

class SendMessageListener : ResponseListener<Any> {
    override fun onSuccess(response: Any?) {
        Timber
            .tag("ChromeCastRepository")
            .i("Success sendMessage")
    }

    override fun onError(error: ServiceCommandError?) {
        Timber
            .tag("ChromeCastRepository")
            .e("Error sendMessage | error = $error")
    }
}
