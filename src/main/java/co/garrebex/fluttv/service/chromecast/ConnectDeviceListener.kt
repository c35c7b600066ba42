/*
 * Bridges one Connect SDK device connection attempt to an RxJava Single<Boolean>. When the device
 * is ready, it is stored in the repository, its services are set up, and the Single succeeds. A
 * disconnection, a pairing request or a connection failure each end the Single with its own
 * exception. A connection failure is also reported to the repository's Flutter API and manager
 * listener before the Single errors.
 */
package co.garrebex.fluttv.service.chromecast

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
    private val repository: ChromeCastRepository,
    private val emitter: SingleEmitter<Boolean>,
) : ConnectableDeviceListener {
    override fun onDeviceReady(device: ConnectableDevice?) {
        Log.d(
            "ChromeCastRepository",
            "connect onDeviceReady: $device"
        )
        // This assignment runs before the null check, so a null ready callback clears any device
        // stored earlier.
        repository.connectedDevice = device
        if (device != null) {
            // This runs before onSuccess, so the services are already set up when subscribers
            // react to the result.
            repository.setUpServices(device)
            emitter.onSuccess(true)
        } else {
            emitter.onError(ConnectFailedException())
        }
    }

    override fun onDeviceDisconnected(device: ConnectableDevice?) {
        Log.i("ChromeCastRepository", "onDeviceDisconnected: ${device?.toString()}")

        // A disconnect can arrive after the Single has finished or been disposed; this check skips
        // the error in that case.
        if (!emitter.isDisposed) {
            Log.i("ChromeCastRepository", "notify onDeviceDisconnected: ${device?.toString()}")
            emitter.onError(DeviceDisconnectedException())
        }
    }

    override fun onPairingRequired(
        device: ConnectableDevice?,
        service: DeviceService?,
        pairingType: DeviceService.PairingType?
    ) {
        Log.i(
            "ChromeCastRepository",
            "" + "onPairingRequired: ${device?.toString()} pairingType: $pairingType"
        )

        if (!emitter.isDisposed) {
            emitter.onError(PairingRequiredException())
        }
    }

    /**
     * Capability changes are only logged and never affect the Single.
     */
    override fun onCapabilityUpdated(
        device: ConnectableDevice?,
        capabilityAdded: MutableList<String>?,
        capabilityRemoved: MutableList<String>?
    ) {
        Log.i("ChromeCastRepository", "onCapabilityUpdated")
    }

    override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError?) {
        Log.e("ChromeCastRepository", "onConnectionFailed: ${error?.message}")

        // The report always carries the category "connect_device_fail". When they are available,
        // it also carries the SDK message as cause, the device as a DTO and the device's service
        // class.
        val connectionError = Community.ConnectionError().apply {
            category = "connect_device_fail"
            error?.let {
                this.cause = it.message
            }

            device?.let {
                this.device = it.toDTODevice()
            }

            device?.getServiceClass()?.let {
                this.serviceType = it
            }
        }
        // Both notifications are sent even if the Single is already disposed; only the emitter
        // error is guarded.
        repository.flutterApi?.notifyConnectionError(connectionError)
        repository.managerListener?.notifyConnectionFailed(connectionError.toString())

        if (!emitter.isDisposed) emitter.onError(ConnectFailedException())
    }

}
