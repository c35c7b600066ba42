/*
 * Handles the result of a media launch. On success it records the media, session and control on
 * the repository and starts or stops play-state updates based on the MIME type. On failure it
 * reports a typed connection error to the Flutter side.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import timber.log.Timber

class MediaLaunchListener(
    private val onErrorCallback: () -> Unit,
    private val mediaInfo: MediaInfo,
    private val repository: SamsungRepository,
    private val onSuccessCallback: () -> Unit
) : MediaPlayer.LaunchListener {
    override fun onSuccess(launchObject: MediaPlayer.MediaLaunchObject?) {
        Timber.tag("SamsungRepository").d("playMedia onSuccess: $launchObject")
        onSuccessCallback()
        repository.playingMediaInfo = mediaInfo
        // Total duration is reset to -1 for each new launch; session and control become null when
        // launchObject is null.
        repository.totalMilliSeconds = -1L
        repository.launchSession = launchObject?.launchSession
        repository.deviceMediaControl = launchObject?.mediaControl
        // Only audio and video types get play-state updates; for example, image/jpeg stops them
        // while video/mp4 starts them.
        if (!mediaInfo.mimeType.startsWith("audio") && !mediaInfo.mimeType.startsWith(
                "video")) {
            repository.stopUpdatePlayState()
        } else {
            repository.updatePlayState()
        }
    }

    override fun onError(error: ServiceCommandError?) {
        onErrorCallback()
        error?.printStackTrace()
        Timber.tag("SamsungRepository").e("playMedia error: ${error?.message}")
        val connectionError = Community.ConnectionError().apply {
            // The category defaults to cast_photo_fail and is overridden by the MIME prefix, so
            // audio/mpeg yields cast_audio_fail.
            category = "cast_photo_fail"
            if (mediaInfo.mimeType.startsWith("video")) {
                category = "cast_video_fail"
            } else if (mediaInfo.mimeType.startsWith("audio")) {
                category = "cast_audio_fail"
            }

            error?.let {
                cause = it.message
            }

            if (repository.connectedDevice != null) {
                device = repository.connectedDevice!!.toDTODevice()
                serviceType = repository.connectedDevice!!.getServiceClass()
            }
        }
        repository.flutterApi?.notifyConnectionError(connectionError)

    }

}
