/*
 * Reports a volume change once the device accepts the set command. The value reported is the one
 * passed in at construction, not one read back from the device.
 */
package co.garrebex.fluttv.service.chromecast

import android.os.Handler
import android.os.Looper
import co.garrebex.fluttv.community.Community
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import logging.Logger

class VolumeResponseListener(
    private val volume: Float,
    private val chromeCastRepository: ChromeCastRepository
): ResponseListener<Any> {
    /***
     * Base ResponseListener overrides
     */

    override fun onSuccess(responseObject: Any?) {
        // Delivery is posted to the main looper, as in SetUpVolumeListener. On error, nothing is
        // reported beyond the log line.
        Handler(Looper.getMainLooper()).post {
            val volume = Community.VolumeInfo().apply {
                this.volume = this@VolumeResponseListener.volume.toDouble()
            }
            chromeCastRepository.flutterApi?.notifyVolumeState(volume)
            chromeCastRepository.managerListener?.notifyVolumeState(volume)
        }
    }

    override fun onError(error: ServiceCommandError?) {
        Logger.t("ChromeCastRepository")
        Logger.e(
            "Volume Error: ${error?.message}"
        )
    }
}
