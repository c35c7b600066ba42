/*
 * Receives the duration of the media being played and stores it in the repository. It then
 * broadcasts an initial seeking state to both the Flutter API and the manager listener. Errors are
 * only logged, so no seeking state is sent when the duration cannot be read.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.community.Community

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class DurationListener(
    private val repository: ChromeCastRepository
) : MediaControl.DurationListener {
    override fun onSuccess(duration: Long?) {
        Log.d(
            "ChromeCastRepository",
            "playMedia DurationListener success: $duration"
        )
        // A null duration stops here, leaving playingDurationInSec unchanged and sending no
        // notifications.
        val playingDuration = duration ?: return
        repository.playingDurationInSec = playingDuration
        // The seeking state starts at position 0, and its total is set to the received value
        // unchanged; for example, 120000 gives totalMilliSeconds 120000 with position 0.
        val info = Community.SeekingInfo().apply {
            this.totalMilliSeconds = playingDuration
            this.position = 0
        }

        repository.flutterApi?.notifyMediaSeeking(info)
        repository.managerListener?.notifyMediaSeeking(info)
    }

    override fun onError(error: ServiceCommandError?) {
        Log.e(
            "ChromeCastRepository",
            "playMedia DurationListener error: ${error?.message}"
        )
    }

}
