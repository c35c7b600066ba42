/*
 * Response listener for a pause command that only logs the outcome at debug level. Neither success
 * nor failure changes any state or notifies callers.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class PauseListener : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) {
        Log.d("SamsungRepository", "pause onError: $error")
    }

    override fun onSuccess(response: Any?) {
        Log.d("SamsungRepository", "pause onSuccess")
    }
}
