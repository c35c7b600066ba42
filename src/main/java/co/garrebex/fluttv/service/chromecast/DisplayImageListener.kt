/*
 * Turns a Connect SDK media launch result into a one-shot Observable<Boolean>. Success emits true
 * and then completes. Any error is logged and surfaced as a ChannelOpenException instead of the
 * SDK error. The launch object received on success is not kept.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class DisplayImageListener(
    private val emitter: ObservableEmitter<Boolean>
) : MediaPlayer.LaunchListener {
    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "playMedia error: ${error?.message}")
        emitter.onError(ChannelOpenException())
    }
}
