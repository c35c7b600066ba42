package co.garrebex.fluttv.service.roku

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

/**
 * Both outcomes of the close-media command are ignored, so nothing is reported.
 */
internal class CloseMediaNoopListener : ResponseListener<Any> {
    override fun onSuccess(p0: Any?) {
        // don't need to handle
    }

    override fun onError(p0: ServiceCommandError?) {
        // don't need to handle
    }
}
