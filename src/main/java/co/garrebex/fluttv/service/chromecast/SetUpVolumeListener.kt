/*
 * Forwards a volume reading from the device to the Flutter API and the manager listener as a
 * VolumeInfo, converting the Float to a Double.
 */
package co.garrebex.fluttv.service.chromecast

import android.os.Handler
import android.os.Looper
import co.garrebex.fluttv.community.Community
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

class SetUpVolumeListener(
    private val chromeCastRepository: ChromeCastRepository
) : VolumeControl.VolumeListener {
    /***
     * Base VolumeControl overrides
     */

    override fun onSuccess(volume: Float?) {
        volume?.let {
            // Posting to the main looper delivers on the main thread, whatever thread the callback
            // arrived on. A null volume sends nothing.
            Handler(Looper.getMainLooper()).post {
                val volume = Community.VolumeInfo().apply {
                    this.volume = it.toDouble()
                }
                chromeCastRepository.flutterApi?.notifyVolumeState(volume)
                chromeCastRepository.managerListener?.notifyVolumeState(volume)
            }
        }
    }

    override fun onError(error: ServiceCommandError?) {
        // Volume errors are ignored
    }
}
