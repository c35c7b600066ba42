/*
 * Reports the outcome of launching the browser as an Observable. Success emits true and then
 * completes, and the launch session is ignored. Any error is logged and replaced by
 * ChannelOpenException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

import io.reactivex.rxjava3.core.ObservableEmitter

class OpenBrowserLaunchListener(
    private val emitter: ObservableEmitter<Boolean>
) : Launcher.AppLaunchListener {
    override fun onSuccess(p0: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {
        Log.w("RokuRepository", "openBrowser error: ${p0?.message}")
        emitter.onError(ChannelOpenException())
    }

}
