/*
 * Turns a position reading from the device into a SeekingInfo, paired with the repository's stored
 * duration, and forwards it to both the Flutter API and the manager listener.
 */
package co.garrebex.fluttv.service.chromecast

import co.garrebex.fluttv.community.Community
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import logging.Logger

class PositionUpdateListener(
    private val chromeCastRepository: ChromeCastRepository
) : MediaControl.PositionListener {
    /***
     * Base overrides
     */

    override fun onSuccess(position: Long?) {
        Logger.t("ChromeCastRepository")
        Logger.i(
            "PositionListener onSuccess: position: $position/${chromeCastRepository.playingDurationInSec}"
        )
        // A null position sends nothing. The duration is whatever was last stored in
        // playingDurationInSec, so it can lag behind the current media. Errors are only logged.
        position?.let {
            val seeking = Community.SeekingInfo(
                totalMilliSeconds = chromeCastRepository.playingDurationInSec,
                position = it
            )
            chromeCastRepository.flutterApi?.notifyMediaSeeking(seeking)
            chromeCastRepository.managerListener?.notifyMediaSeeking(seeking)
        }
    }

    override fun onError(error: ServiceCommandError?) {
        Logger.t("ChromeCastRepository")
        Logger.e("PositionListener err: $error")
    }

}
