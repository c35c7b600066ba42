/*
 * Receives the result of a Connect SDK mute-state query. Success is handed to the main thread
 * through a Handler on the main looper, and errors are logged through Timber under the
 * ChromeCastRepository tag.
 */
package co.garrebex.fluttv.service.chromecast

import android.os.Handler
import android.os.Looper

import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

import timber.log.Timber

class GetMuteListener: VolumeControl.MuteListener {
    override fun onSuccess(isMuted: Boolean?) {
        Handler(Looper.getMainLooper()).post {
        }
    }

    override fun onError(error: ServiceCommandError?) {
        Timber
            .tag("ChromeCastRepository")
            .e("get mute has error: ${error?.message}")
    }

}
