/*
 * Handles the result of a playMedia launch against the shared ChromeCastRepository. On success it
 * stores the play-state subscription and the launch session, requests the duration, and emits
 * true. On failure it builds a ConnectionError, sends it to the Flutter API and the manager
 * listener, and errors the emitter.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.PlayMediaException
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

class PlayMediaLaunchListener(
    private val mimeType: String,
    private val chromeCastRepository: ChromeCastRepository,
    private val emitter: ObservableEmitter<Boolean>
) : MediaPlayer.LaunchListener {
    /***
     * Base MediaPlayer.LaunchListener overrides
     */

    override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject?) {
        val mediaControl = chromeCastRepository.deviceMediaControl
        // When deviceMediaControl is null, the subscription is set to null and the earlier
        // reference is dropped.
        chromeCastRepository.subscriptionPlayerState = mediaControl?.subscribePlayState(
            chromeCastRepository
        )
        chromeCastRepository.launchSession = launchObject?.launchSession
        // The duration arrives through a callback, so onNext(true) below may fire before
        // DurationListener has stored anything.
        chromeCastRepository.deviceMediaControl?.getDuration(
            DurationListener(chromeCastRepository)
        )
        emitter.onNext(true)
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "playMedia error: ${error?.message}")

        // The category starts as the photo failure and is replaced on a substring match of the
        // MIME type. For example, "video/mp4" gives cast_video_fail, while "image/jpeg" stays
        // cast_photo_fail.
        val errorMessage = Community.ConnectionError()
        errorMessage.category = "cast_photo_fail"
        if (mimeType.contains("video")) {
            errorMessage.category = "cast_video_fail"
        } else if (mimeType.contains("audio")) {
            errorMessage.category = "cast_audio_fail"
        }
        error?.let {
            errorMessage.cause = it.message
        }
        if (chromeCastRepository.connectedDevice != null) {
            errorMessage.device = chromeCastRepository.connectedDevice!!.toDTODevice()
            errorMessage.serviceType = chromeCastRepository.connectedDevice!!.getServiceClass()
        }
        chromeCastRepository.flutterApi?.notifyConnectionError(errorMessage)
        chromeCastRepository.managerListener?.notifyConnectionFailed(errorMessage.toString())
        // Skips onError once the subscriber has disposed.
        if (!emitter.isDisposed) {
            emitter.onError(PlayMediaException())
        }
    }
}
