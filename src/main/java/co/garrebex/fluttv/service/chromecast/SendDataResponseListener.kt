/*
 * Logs whether a sendMessage command succeeded or failed under the ChromeCastRepository tag.
 * Nothing else happens on either path, so the sender gets no further signal about the outcome.
 */
package co.garrebex.fluttv.service.chromecast

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import logging.Logger

class SendDataResponseListener : ResponseListener<Any> {
    /***
     * Base ResponseListener overrides
     */

    override fun onSuccess(received: Any?) {
        Logger.t("ChromeCastRepository")
        Logger.i("Success sendMessage")
    }

    override fun onError(error: ServiceCommandError?) {
        Logger.t("ChromeCastRepository")
        Logger.e("Error sendMessage | error = $error")
    }

}
