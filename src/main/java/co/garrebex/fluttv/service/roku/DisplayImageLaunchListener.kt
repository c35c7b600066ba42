/*
 * Finishes an image-display launch. Success stores the returned launch session on the repository,
 * or null when there is no launch object, then emits true and completes. Any error, null included,
 * ends the stream with ChannelOpenException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class DisplayImageLaunchListener(
    private val emitter: ObservableEmitter<Boolean>,
    private val repository: RokuRepository
) : MediaPlayer.LaunchListener {
    override fun onSuccess(p0: MediaPlayer.MediaLaunchObject?) {
        repository.launchSession = p0?.launchSession
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {
        Log.w("RokuRepository", "playMedia error: ${p0?.message}")
        emitter.onError(ChannelOpenException())
    }

}
