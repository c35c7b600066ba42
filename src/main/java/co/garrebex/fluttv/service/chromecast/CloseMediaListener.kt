/*
 * Reduces a Connect SDK response to one flag for the caller's callback: true on success and false
 * on any error, with the response and error details dropped.
 */
package co.garrebex.fluttv.service.chromecast

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class CloseMediaListener(
    private val onComplete: (isSuccess: Boolean) -> Unit
) : ResponseListener<Any> {
    override fun onSuccess(response: Any?) {
        onComplete.invoke(true)
    }

    override fun onError(error: ServiceCommandError?) {
        onComplete.invoke(false)

    }
}
