/*
 * Converts a Connect SDK app launch result into a one-shot Observable<Boolean>. A successful
 * launch emits true and then completes. A failure is logged and reported as a
 * ChannelOpenException, so subscribers never see the underlying SDK error. The LaunchSession is
 * discarded.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

import io.reactivex.rxjava3.core.ObservableEmitter

class OpenBrowserListener(
    private val emitter: ObservableEmitter<Boolean>
) : Launcher.AppLaunchListener {
    override fun onSuccess(`object`: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "openBrowser error: ${error?.message}")
        emitter.onError(ChannelOpenException())
    }

}
