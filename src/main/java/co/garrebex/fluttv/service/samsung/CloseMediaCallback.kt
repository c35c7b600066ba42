/*
 * Turns either response into the same onDone call, so the caller continues whether the close
 * request succeeded or failed; errors are only printed.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class CloseMediaCallback(
    private val onDone: () -> Unit
) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) {
        error?.printStackTrace()
        onDone()
    }

    override fun onSuccess(response: Any?) {
        onDone()
    }
}
