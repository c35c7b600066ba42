/*
 * Relays volume readings from the device to the Flutter API and the manager listener as a
 * VolumeInfo; null readings and errors are dropped.
 */
package co.garrebex.fluttv.service.samsung

import android.os.Handler
import android.os.Looper

import co.garrebex.fluttv.community.Community

import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

internal class SetUpServicesVolumeListener(
    private val outer: SamsungRepository
) : VolumeControl.VolumeListener {

    override fun onSuccess(value: Float?) {
        value?.let { volume ->
            Handler(Looper.getMainLooper()).post {
                val volumeInfo = Community.VolumeInfo()
                volumeInfo.volume = volume.toDouble()
                outer.flutterApi?.notifyVolumeState(volumeInfo)
                outer.managerListener?.notifyVolumeState(volumeInfo)
            }
        }
    }

    override fun onError(error: ServiceCommandError?) {}
}
