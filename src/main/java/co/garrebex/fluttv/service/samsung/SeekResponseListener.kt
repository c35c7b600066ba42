/*
 * Logs the result of a seek command under the SamsungRepository tag; neither success nor error
 * changes any state or is passed on.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class SeekResponseListener() : ResponseListener<Any> {
    override fun onSuccess(response: Any?) {
        Log.d("SamsungRepository", "seek success")
    }

    override fun onError(error: ServiceCommandError?) {
        Log.d("SamsungRepository", "seek error: $error")
    }
}
