/*
 * Turns connection callbacks for one device into the result of a Single. A ready device is stored
 * on the repository, its services are set up, and the Single succeeds with true. Disconnect,
 * pairing and connection-failure callbacks each end the Single with a different exception. A
 * connection failure also sends a ConnectionError to Flutter through flutterApi when that is set,
 * and capability updates are only logged.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.error.ConnectFailedException
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.error.PairingRequiredException

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.SingleEmitter

class ConnectDeviceListener(
    private val repository: RokuRepository,
    private val sink: SingleEmitter<Boolean>
) : ConnectableDeviceListener {
    override fun onDeviceReady(p0: ConnectableDevice?) {
        Log.d("RokuRepository", "connect onDeviceReady: $p0")

        repository.apply {
            // connectedDevice is assigned before the null check, so a null device clears any
            // device stored earlier and also fails the Single.
            connectedDevice = p0
            if (p0 == null) {
                sink.onError(ConnectFailedException())
                return
            }
            setUpServices(p0)
            sink.onSuccess(true)
        }
    }

    override fun onDeviceDisconnected(p0: ConnectableDevice?) {
        Log.i("RokuRepository", "onDeviceDisconnected: $p0")
        if (!sink.isDisposed()) {
            Log.i("RokuRepository", "notify onDeviceDisconnected: $p0")

            sink.onError(DeviceDisconnectedException())
        }
    }

    override fun onPairingRequired(p0: ConnectableDevice?, p1: DeviceService?, pairingType: DeviceService.PairingType?) {
        Log.i("RokuRepository", "onPairingRequired: $p0 pairingType: $pairingType")
        try {
            // tryOnError only delivers when the Single has not already succeeded or been disposed,
            // and it does not pass an undeliverable error to the global handler. The catch only
            // logs anything that still escapes.
            sink.tryOnError(PairingRequiredException())
        } catch (e: Exception) {
            Log.i("RokuRepository", "onDeviceDisconnected: onError: ${e.message}")
        }
    }

    override fun onCapabilityUpdated(p0: ConnectableDevice?, p1: MutableList<String>?, p2: MutableList<String>?) {
        Log.i("RokuRepository", "onCapabilityUpdated")
    }

    override fun onConnectionFailed(p0: ConnectableDevice?, p1: ServiceCommandError?) {
        Log.e("RokuRepository", "onConnectionFailed: ${p1?.message}")

        // The payload always has the category connect_device_fail. Cause, device and service type
        // are filled in only from the arguments that are not null.
        val error = Community.ConnectionError().apply {
            category = "connect_device_fail"
            p1?.let { this.cause = it.message }
            p0?.let {
                this.device = it.toDTODevice()
                this.serviceType = it.getServiceClass()
            }
        }

        repository.flutterApi?.notifyConnectionError(error)

        try {
            sink.tryOnError(ConnectFailedException())
        } catch (e: Exception) {
            Log.i("RokuRepository", "onConnectionFailed: onError: ${e.message}")
        }
    }
}
