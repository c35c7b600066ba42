/*
 * Logs the outcome of a seek command at debug level. Neither success nor error changes any state
 * or informs a caller.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class SeekResponseListener : ResponseListener<Any> {
    /***
     * Base ResponseListener overrides
     */

    override fun onError(error: ServiceCommandError?) {
        Log.d("", "seek error: $error")
    }

    override fun onSuccess(response: Any?) {
        Log.d("", "seek success")
    }
}
