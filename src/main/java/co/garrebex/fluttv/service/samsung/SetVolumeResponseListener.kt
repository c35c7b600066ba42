/*
 * Logs the reply to a set-volume command at info level; errors are ignored and nothing is
 * forwarded to any listener.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class SetVolumeResponseListener() : ResponseListener<Any> {

    override fun onSuccess(value: Any?) {
        android.util.Log.i("SamsungRepository", "received reply notifyVolumeState $value")
    }

    override fun onError(error: ServiceCommandError?) {
    }
}
