/*
 * Turns the outcome of an app launch into a one-shot Observable result. A failure is reported
 * twice: once as a connection error sent to Flutter, tagged with the connected device when there
 * is one, and once as a ChannelOpenException on the emitter. A success emits true and then
 * completes the stream.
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

internal class OpenYoutubeListener(
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Boolean>
) : Launcher.AppLaunchListener {
    override fun onError(commandError: ServiceCommandError?) {
        Log.e("RokuRepository", "openYoutube error: ${commandError?.message}")
        val error = Community.ConnectionError().apply {
            category = "open_youtube_fail"
            commandError?.let { this.cause = it.message }
            // The device and service type stay unset when no device is connected.
            repository.connectedDevice?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }

        repository.flutterApi?.notifyConnectionError(error)

        emitter.onError(ChannelOpenException())
    }

    override fun onSuccess(session: LaunchSession?) {
        emitter.onNext(true)
        emitter.onComplete()
    }
}
