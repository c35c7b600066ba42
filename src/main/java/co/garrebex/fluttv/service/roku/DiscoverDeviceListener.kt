/*
 * Feeds discovery callbacks into an Observable of Device DTOs and keeps repository.listDevice in
 * step with what was found. Added and updated devices are emitted to the stream, and removals are
 * pushed to Flutter through flutterApi. A discovery failure ends the stream with the library's
 * error.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.equalWith
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTODevice

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class DiscoverDeviceListener(
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Device>,
) : DiscoveryManagerListener {
    override fun onDeviceAdded(p0: DiscoveryManager?, p1: ConnectableDevice?) {
        Log.i("RokuRepository", "onDeviceAdded: $p1")
        if (p1 == null || !p1.isValid()) return

        // Only devices the repository marks as special are stored in listDevice. Other valid
        // devices are emitted without being stored, and those whose service class is DLNAService
        // or DIALService are dropped entirely.
        if (repository.checkSpecialDevice(p1)) {
            repository.listDevice.add(p1)
            emitter.onNext(p1.toDTODevice())
        } else {
            val serviceClass = p1.getServiceClass()

            if (serviceClass != "DLNAService" && serviceClass != "DIALService") {
                emitter.onNext(p1.toDTODevice())
            }
        }
    }

    override fun onDeviceRemoved(p0: DiscoveryManager?, p1: ConnectableDevice?) {
        Log.i("RokuRepository", "onDeviceRemoved: $p1")
        p1 ?: return
        repository.listDevice.remove(p1)
        repository.flutterApi?.notifyDeviceRemoved(p1.toDTODevice())
    }

    override fun onDiscoveryFailed(p0: DiscoveryManager?, p1: ServiceCommandError?) {
        Log.w("RokuRepository", "onDiscoveryFailed: ${p1?.message}")
        // A null error is ignored, and the error is not passed on once emitter.isDisposed() returns true.
        if (p1 != null) {
            if (!emitter.isDisposed()) emitter.onError(p1)
        }
    }

    override fun onDeviceUpdated(p0: DiscoveryManager?, p1: ConnectableDevice?) {
        Log.i("RokuRepository", "onDeviceUpdated: $p1")
        if (p1 == null || !p1.isValid() || p1.getServiceClass() == "RokuService") return

        // An updated device that matches by equalWith replaces the stored entry at the same index,
        // so list order is kept. An unmatched device is appended, so an update can store a device
        // that onDeviceAdded skipped. Devices of service class RokuService never reach this point.
        val index = repository.listDevice.indexOfFirst { it.equalWith(p1) }

        if (index != -1) {
            repository.listDevice.removeAt(index)
            repository.listDevice.add(index, p1)
        } else {
            repository.listDevice.add(p1)
        }

        emitter.onNext(p1.toDTODevice())
    }
}
