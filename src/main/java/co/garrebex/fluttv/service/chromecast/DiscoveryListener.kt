/*
 * Feeds Connect SDK discovery events into an RxJava Observable of Device DTOs while keeping the
 * repository's listDevice in step. Devices that fail isValid are dropped. CastService devices are
 * also recorded in listDevice, where an update replaces the matching entry in place. A removal
 * drops the stored entry and notifies the Flutter API. A discovery failure with a non-null error
 * ends the stream with that error.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.toDTODevice

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class DiscoveryListener(
    private val repository: ChromeCastRepository,
    private val emitter: ObservableEmitter<Device>
) : DiscoveryManagerListener {
    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(
            "ChromeCastRepo",
            "onDeviceAdded: device: ${device?.toString()}, services: ${device?.services}, serviceDescription: ${device?.serviceDescription}"
        )
        if (device == null || device.isValid().not()) return

        // Cast devices are stored and emitted. DLNAService and DIALService devices are emitted
        // only when checkSpecialDevice accepts them. Devices with any other service class are
        // emitted but never stored.
        if (device.getServiceClass() == "CastService") {
            repository.listDevice.add(device)

            emitter.onNext(device.toDTODevice())
        } else if ((device.getServiceClass() != "DLNAService"
                    && device.getServiceClass() != "DIALService")
            || repository.checkSpecialDevice(device)
        ) {
            emitter.onNext(device.toDTODevice())
        }
    }

    /**
     * Only CastService updates are handled; updates for other service classes produce no emission.
     */
    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(
            "ChromeCastRepository",
            "onDeviceUpdated: ${device?.toString()}"
        )
        if (device == null || device.isValid().not()) return

        if (device.getServiceClass() == "CastService") {
            // Matching uses equalWith, so a replaced entry keeps its position. For example, a
            // match at index 2 is removed and the new object is inserted back at 2, while no match
            // (-1) appends the device to the end.
            val index = repository.listDevice.indexOfFirst { it.equalWith(device) }
            if (index != -1) repository.listDevice.removeAt(index)
            if (index != -1) repository.listDevice.add(index, device)
            else repository.listDevice.add(device)

            emitter.onNext(device.toDTODevice())
        }
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i(
            "ChromeCastRepository",
            "onDeviceRemoved: ${device?.toString()}"
        )
        if (device == null) return

        // Removal matches by id and searches only listDevice, so a device that was emitted but
        // never stored produces no Flutter notification. Removals are never sent through the
        // emitter.
        val findDevice = repository.listDevice.firstOrNull { it.id == device.id }
        if (findDevice != null) {
            repository.listDevice.remove(findDevice)
            repository.flutterApi?.notifyDeviceRemoved(findDevice.toDTODevice())
        }
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "onDiscoveryFailed: ${error?.message}")

        // A null error is only logged, and the stream stays open.
        if (error != null) {
            if (!emitter.isDisposed) {
                emitter.onError(error)
            }
        }
    }
}
