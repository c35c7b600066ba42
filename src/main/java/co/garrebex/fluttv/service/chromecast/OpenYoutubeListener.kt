/*
 * Signals the outcome of an app launch through an Observable<Boolean>. It emits true and then
 * completes when a launch session arrives. On failure it logs the SDK message and then errors with
 * ChannelOpenException. The returned LaunchSession is not retained.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

import io.reactivex.rxjava3.core.ObservableEmitter

class OpenYoutubeListener(
    private val emitter: ObservableEmitter<Boolean>,
) : Launcher.AppLaunchListener {

    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "openYoutube error: ${error?.message}")

        emitter.onError(ChannelOpenException())
    }

    override fun onSuccess(`object`: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }
}
