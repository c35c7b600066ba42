/*
 * Filters devices found by the discovery manager and emits each accepted one as a Device on an Rx
 * observable. It keeps the repository's listDevice in step with additions and removals. Samsung
 * devices take their own path, and everything else goes through a general branch. A discovery
 * failure with a non-null error ends the stream.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getDeviceType
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import com.google.android.gms.common.util.Strings
import io.reactivex.rxjava3.core.ObservableEmitter
import org.json.JSONObject

class DiscoveryListener(
    private val repository: SamsungRepository,
    private val emitter: ObservableEmitter<Device>
) : DiscoveryManagerListener {
    override fun onDeviceAdded(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i("SamsungRepository", "onDeviceAdded: $device")
        device?.let {
            // Samsung path: the device must not be of DIAL type, its manufacturer must contain
            // samsung in any letter case, and its friendly name must not be blank. For example,
            // manufacturer Samsung Electronics with name Living Room passes, while the same TV
            // seen as DIAL falls through to the general branch below.
            if (it.getDeviceType() != DeviceType.DIAL) {
                if (!Strings.isEmptyOrWhitespace(device.manufacturer) &&
                    device.manufacturer.lowercase()
                        .contains("samsung") && !Strings.isEmptyOrWhitespace(
                        device.friendlyName
                    )
                ) {
                    repository.listDevice.add(device)
                    // Samsung entries carry port 8002 and a fresh empty JSONObject rather than the
                    // device's own JSON. The return skips the general branch, so the device is not
                    // emitted twice.
                    val ownDevice = Device(
                        device.id,
                        device.friendlyName ?: "",
                        DeviceType.SAMSUNG,
                        device.ipAddress,
                        "8002",
                        "",
                        "",
                        JSONObject()
                    )
                    emitter.onNext(ownDevice)
                    return
                }
            }
            // Devices for which checkExistDevice returns true are recorded in listDevice and
            // emitted. Other devices are emitted without being recorded, and only when their
            // service class is neither DLNAService nor DIALService.
            if (repository.checkExistDevice(device)) {
                repository.listDevice.add(device)
                val newDevice = Device(
                    device.id,
                    device.friendlyName ?: "",
                    DeviceType.NONE,
                    device.ipAddress,
                    "8060",
                    device.manufacturer ?: "",
                    device.getServiceClass(),
                    device.modelNumber ?: "",
                    device.modelName ?: "",
                    device.toJSONObject()
                )
                emitter.onNext(newDevice)
            } else {
                if (device.getServiceClass() != "DLNAService" && device.getServiceClass() != "DIALService") {
                    val newDevice = Device(
                        device.id,
                        device.friendlyName ?: "",
                        DeviceType.NONE,
                        device.ipAddress,
                        "8060",
                        device.manufacturer ?: "",
                        device.getServiceClass(),
                        device.modelNumber ?: "",
                        device.modelName ?: "",
                        device.toJSONObject()
                    )
                    emitter.onNext(newDevice)
                }
            }
        }
    }

    override fun onDeviceRemoved(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i("SamsungRepository", "onDeviceRemoved: $device")
        device?.let {
            repository.listDevice.remove(device)
        }
    }

    override fun onDeviceUpdated(discoveryManager: DiscoveryManager?, device: ConnectableDevice?) {
        Log.i("SamsungRepository", "onDeviceUpdated: $device")
    }

    override fun onDiscoveryFailed(discoveryManager: DiscoveryManager?, pError: ServiceCommandError?) {
        Log.e("SamsungRepository", "onDiscoveryFailed: ${pError?.message}")
        if (pError != null && !emitter.isDisposed) {
            emitter.onError(pError)
        }
    }
}
