/*
 * Accepts the result of a close-media command and ignores it, whether it succeeded or failed.
 */
package co.garrebex.fluttv.service.roku

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class CloseMediaListener: ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) { }

    override fun onSuccess(`object`: Any?) { }
}
