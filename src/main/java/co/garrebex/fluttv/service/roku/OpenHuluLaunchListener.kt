/*
 * Reports the outcome of this app launch as an Observable that emits true and completes on
 * success. On failure, a ConnectionError describing the attempt goes to flutterApi before the
 * stream ends with ChannelOpenException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ChannelOpenException

import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession

import io.reactivex.rxjava3.core.ObservableEmitter

class OpenHuluLaunchListener(
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Boolean>,
) : Launcher.AppLaunchListener {
    override fun onSuccess(p0: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {
        Log.e("RokuRepository", "openHulu error: ${p0?.message}")

        // The category is fixed at open_hulu_fail. The cause is set only for a non-null error, and
        // device and service type are set only when connectedDevice is not null.
        val error = Community.ConnectionError().apply {
            category = "open_hulu_fail"
            p0?.let { this.cause = it.message }
            repository.connectedDevice?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }

        repository.flutterApi?.notifyConnectionError(error)

        emitter.onError(ChannelOpenException())
    }
}
