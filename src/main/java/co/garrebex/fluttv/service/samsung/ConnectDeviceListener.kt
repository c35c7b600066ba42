/*
 * Resolves a connection attempt into a Single. A ready device is stored on the repository, its
 * services are set up and true is emitted. A failed connection is reported to the Flutter side and
 * ends the Single with ConnectFailedException. Disconnect, pairing and capability events are only
 * logged.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.SingleEmitter

class ConnectDeviceListener(
    private val repository: SamsungRepository,
    private val emitter: SingleEmitter<Boolean>
) : ConnectableDeviceListener {
    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        Log.i("SamsungRepository", "onDeviceDisconnected: $device")
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        Log.d("SamsungRepository", "connect onDeviceReady: $device")
        // The device is stored before the null check, so a null device also overwrites whatever
        // device the repository held.
        repository.connectedDevice = device
        if (device == null) {
            emitter.onError(ConnectFailedException())
        } else {
            // Services are set up before success is emitted, so subscribers see a prepared
            // repository.
            repository.setUpServices(device)
            emitter.onSuccess(true)
        }
    }

    override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, pairingType: DeviceService.PairingType?) {
        Log.i("SamsungRepository", "onPairingRequired: $device")
    }

    override fun onCapabilityUpdated(device: ConnectableDevice?, added: MutableList<String>?, removed: MutableList<String>?) {
        Log.i("SamsungRepository", "onCapabilityUpdated")
    }

    override fun onConnectionFailed(connectableDevice: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e("SamsungRepository", "onConnectionFailed: ${error?.message}")
        // The report always carries the category connect_device_fail; cause, device and service
        // type are filled in only when the error or device is non-null.
        val connectionError = Community.ConnectionError().apply {
            category = "connect_device_fail"
            error?.let {
                cause = it.message
            }
            connectableDevice?.let {
                device = it.toDTODevice()
                serviceType = it.getServiceClass()
            }
        }
        repository.flutterApi?.notifyConnectionError(connectionError)
        emitter.onError(ConnectFailedException())
    }

}
