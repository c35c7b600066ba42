/*
 * Stores the duration reported by the device in the repository's playingDurationInSec, which
 * PositionUpdateListener later pairs with each position. A null duration keeps the previous value,
 * and errors are only logged.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class SetUpDurationListener(
    private val chromeCastRepository: ChromeCastRepository
) : MediaControl.DurationListener {
    /***
     * Base MediaControl overrides
     */

    override fun onSuccess(duration: Long?) {
        Log.d(
            "ChromecastRepository",
            "playMedia DurationListener success: $duration"
        )
        duration?.let {
            chromeCastRepository.playingDurationInSec = it
        }
    }


    override fun onError(error: ServiceCommandError?) {
        Log.e("ChromecastRepository", "playMedia DurationListener error: ${error?.message}")
    }

}
