/*
 * Handles the result of a playMedia request for one emitter. On failure it logs the error, sends
 * Flutter a connection error whose category follows the MIME type, and fails the emitter with
 * PlayMediaException. On success it stores the launch session in the repository, emits true,
 * completes the stream, and only then starts the repository's updating.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.PlayMediaException
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

internal class PlayMediaListener(
    private val mimeType: String,
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Boolean>
) : MediaPlayer.LaunchListener {
    override fun onError(commandError: ServiceCommandError?) {
        Log.e("RokuRepository", "playMedia error: ${commandError?.message}")
        val error = Community.ConnectionError().apply {
            // Any type containing neither "video" nor "audio", such as "image/png", stays
            // cast_photo_fail. "video" is checked first, so it wins if both appear.
            category = "cast_photo_fail"
            if (mimeType.contains("video")) {
                category = "cast_video_fail"
            } else if (mimeType.contains("audio")) {
                category = "cast_audio_fail"
            }
            commandError?.let { this.cause = it.message }
            repository.connectedDevice?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }

        repository.flutterApi?.notifyConnectionError(error)

        emitter.onError(PlayMediaException())
    }

    override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
        // A null launch object clears any stored session.
        repository.launchSession = mediaLaunchObject?.launchSession
        emitter.onNext(true)
        emitter.onComplete()
        repository.startUpdating()
    }
}
