/*
 * Finds TVs on the local network through the shared ConnectSDK DiscoveryManager and streams each
 * one to an RxJava subscriber as a Device. initContext must run first, because it calls
 * DiscoveryManager.init, which the other methods rely on when they call getInstance. Each
 * subscription to the Observable from discover registers the discovery services (first time only),
 * attaches its own listener and starts the manager. That listener sorts every valid added device
 * by type and manufacturer before emitting it. The caller's list mirrors what was found, and
 * stopDiscover detaches every listener still attached and stops the manager.
 */
package co.garrebex.fluttv.service.all

import android.content.Context
import android.os.Handler
import android.os.Looper
import logging.Logger
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getDeviceType
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetv.AdbUtils
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.command.ServiceCommandError
import java.util.Locale
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * The list is the caller's own object and is changed in place: discover clears it, the listener
 * adds every valid device and removes lost ones.
 */
class AllRepository(private val listDevice: MutableList<ConnectableDevice>) {
    /**
     * Only whether this is null matters: once set, registerDeviceService never registers again, so
     * later servicesMap arguments have no effect.
     */
    private var currentDeviceType: DeviceType? = null
    private var wasInitialized = false
    /**
     * Guarded by its own monitor because subscriptions can be disposed on a different thread from
     * the one that calls stopDiscover.
     */
    private val activeListeners = mutableListOf<DiscoveryManagerListener>()
    /**
     * Told the IP address of each device the manager reports as removed.
     */
    var managerListener: Community.ManagerListener? = null

    /**
     * The list is cleared when discover is called, not when the Observable is subscribed to. Each
     * subscription adds a separate listener, so two subscribers both receive every device.
     */
    fun discover(deviceType: DeviceType, servicesMap: Map<String, String>): Observable<Device> {
        listDevice.clear()
        return Observable.create<Device> { emitter -> discoverAction(this, deviceType, servicesMap, emitter) }
    }

    /**
     * Emitters are not completed here, so subscribers get no onComplete from stopping.
     */
    fun stopDiscover() {
        synchronized(activeListeners) {
            activeListeners.forEach { DiscoveryManager.getInstance().removeListener(it) }
            activeListeners.clear()
        }
        // Stops the singleton manager for everyone using it, not just for this repository.
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Guarded by a plain flag, so only the first call initialises, and the application context is
     * passed so the manager does not hold an Activity.
     */
    fun initContext(context: Context) {
        if (!wasInitialized) {
            // A null result means no crypto config is stored in filesDir. A new one is written on
            // a background thread that nobody waits for, so it may not exist yet when this
            // returns.
            if (AdbUtils.readCryptoConfig(context.filesDir) == null) {
                Thread { initContextAction(context) }.start()
            }
            DiscoveryManager.init(context.applicationContext)
            wasInitialized = true
        }
    }

    companion object {
        private fun initContextAction(context: Context) {
            AdbUtils.writeNewCryptoConfig(context.filesDir)
        }

        /**
         * An empty map registers only Roku over SSDP. Otherwise each key is a simple class name
         * under com.connectsdk.service and each value one under com.connectsdk.discovery.provider.
         * For example, "RokuService" mapped to "SSDPDiscoveryProvider" gives the same result as
         * the default. A name with no matching class makes Class.forName throw
         * ClassNotFoundException.
         */
        private fun registerDeviceServiceAction(
            servicesMap: Map<String, String>
        ) {
            if (servicesMap.isEmpty()) {
                DiscoveryManager.getInstance().registerDeviceService(RokuService::class.java,
                    SSDPDiscoveryProvider::class.java)
            } else {
                servicesMap.forEach { (key, value) ->
                    DiscoveryManager.getInstance().registerDeviceService(
                        Class.forName("com.connectsdk.service.$key") as Class<out DeviceService>,
                        Class.forName("com.connectsdk.discovery.provider.$value") as Class<out DiscoveryProvider>
                    )
                }
            }
        }


        /**
         * Runs on the subscribing thread each time the Observable from discover is subscribed to.
         */
        private fun discoverAction (
            repo: AllRepository,
            deviceType: DeviceType,
            servicesMap: Map<String, String>,
            emitter: ObservableEmitter<Device>)
        {
            // Registration is queued on the main looper, so it runs apart from, and not
            // necessarily before, the start() call at the end of this method.
            repo.registerDeviceService(deviceType, servicesMap)
            val listener =
                object :
                    DiscoveryManagerListener {
                    override fun onDeviceAdded(
                        manager: DiscoveryManager?,
                        device: ConnectableDevice?,
                    ) {
                        Logger.d("AllRepository: " + "onDeviceAdded: " + device.toString())
                        // Devices that fail isValid are neither stored nor emitted.
                        if (device?.isValid() == true) {
                            repo.listDevice.add(device)
                            // A Sony DIAL device is emitted here as SONY and then still goes
                            // through the when below, so one device can produce two emissions.
                            if (repo.checkSpecialDevice(device)) {
                                emitter.onNext(repo.deviceConverter(device))
                            }
                            when (device.getDeviceType()) {
                                // Chromecast and Roku are the only types that use the shared
                                // toDTODevice conversion.
                                DeviceType.CHROMECAST,
                                DeviceType.ROKU,
                                    -> {
                                    val deviceConverter = device.toDTODevice()
                                    emitter.onNext(deviceConverter)
                                }

                                // Devices already typed as FIRETV get the fixed port "8060" rather
                                // than the device's own port.
                                DeviceType.FIRETV -> {
                                    emitter.onNext(
                                        Device(
                                            id = device.id,
                                            name = device.friendlyName ?: "Unknown Device",
                                            deviceType = DeviceType.FIRETV,
                                            address = device.ipAddress,
                                            port = "8060",
                                            manufacturer = device.manufacturer ?: "",
                                            service = device.getServiceClass(),
                                            modelNumber = device.modelNumber ?: "",
                                            modelName = device.modelName ?: "",
                                            marshalled = device.toJSONObject()
                                        )
                                    )
                                }

                                else -> {
                                    // The manufacturer checks run in order and the first match
                                    // wins. For example, "Samsung Electronics" found over DIAL
                                    // fails the LG and Vizio tests and the Samsung test (it is
                                    // DIAL) and the Amazon test, so it is stored in the list but
                                    // not emitted.
                                    if (device.manufacturer != null && device.manufacturer.uppercase(Locale.ROOT).contains("LG")
                                        && device.getDeviceType() != DeviceType.DLNA
                                    ) {
                                        emitter.onNext(
                                            Device(
                                                id = device.id,
                                                name = device.friendlyName ?: "Unknown Device",
                                                deviceType = DeviceType.LG,
                                                address = device.ipAddress,
                                                port = "8060",
                                                modelName = device.modelName ?: "",
                                                modelNumber = device.modelNumber ?: "",
                                                marshalled = device.toJSONObject()
                                            )
                                        )
                                    } else if (device.manufacturer != null && device.manufacturer.uppercase(Locale.ROOT).contains("VIZIO")
                                        && device.getDeviceType() == DeviceType.DIAL
                                    ) {
                                        // Vizio is taken only over DIAL and keeps the port
                                        // reported by the device.
                                        val deviceConverter: Device =
                                            Device(
                                                id = device.id,
                                                name = device.friendlyName
                                                    ?: "Unknown Device",
                                                deviceType = DeviceType.VIZIO,
                                                address = device.ipAddress,
                                                port = device.getPort(),
                                                manufacturer = device.manufacturer ?: "",
                                                service = device.getServiceClass(),
                                                modelNumber = device.modelNumber ?: "",
                                                modelName = device.modelName ?: "",
                                                marshalled = device.toJSONObject()


                                            )
                                        emitter.onNext(deviceConverter)
                                    } else if ((device.getDeviceType() != DeviceType.DIAL) && device.manufacturer != null && device.manufacturer.lowercase(Locale.ROOT)
                                            .contains("samsung")
                                    ) {
                                        // Samsung gets the fixed port "8002", blank model fields
                                        // and an empty JSONObject instead of the device's own
                                        // JSON.
                                        emitter.onNext(
                                            Device(
                                                id = device.id,
                                                name = device.friendlyName
                                                    ?: "Unknown Device",
                                                deviceType = DeviceType.SAMSUNG,
                                                address = device.ipAddress,
                                                port = "8002",
                                                modelName = "",
                                                modelNumber = "",
                                                marshalled = JSONObject()
                                            )
                                        )
                                    } else if (device.manufacturer != null && device.manufacturer.uppercase(Locale.ROOT)
                                            .contains("AMAZON") && device.getDeviceType() == DeviceType.DIAL
                                    ) {
                                        // Amazon devices found over DIAL are emitted as FIRETV but
                                        // keep their own port, unlike the FIRETV case above, which
                                        // uses 8060.
                                        emitter.onNext(
                                            Device(
                                                id = device.id,
                                                name = device.friendlyName
                                                    ?: "Unknown Device",
                                                deviceType = DeviceType.FIRETV,
                                                address = device.ipAddress,
                                                port = device.getPort(),
                                                manufacturer = device.manufacturer ?: "",
                                                service = device.getServiceClass(),
                                                modelNumber = device.modelNumber ?: "",
                                                modelName = device.modelName ?: "",
                                                marshalled = device.toJSONObject()
                                            )
                                        )
                                    }
                                }
                            }

                        }
                    }

                    // Updates are only logged; neither the list nor the stream changes.
                    override fun onDeviceUpdated(
                        manager: DiscoveryManager?,
                        device: ConnectableDevice?,
                    ) {
                        Logger.d("AllRepository: " + "onDeviceUpdated: " + device.toString())
                    }

                    // Nothing is emitted for a removal. The device leaves the list by equality,
                    // and the manager listener is given only its IP address.
                    override fun onDeviceRemoved(
                        manager: DiscoveryManager?,
                        device: ConnectableDevice?) {
                        Logger.d("AllRepository: " + "onDeviceRemoved: " + device.toString())
                        if (device != null) {
                            repo.listDevice.remove(device)
                            repo.managerListener?.notifyRemoteTV(device.ipAddress)
                        }
                    }

                    // A non-null error completes this subscriber's stream only; the manager and
                    // other listeners keep running.
                    override fun onDiscoveryFailed(
                        manager: DiscoveryManager?,
                        error: ServiceCommandError?,
                    ) {
                        Logger.e("AllRepository: " + "onDiscoveryFailed: " + error?.message)
                        if (error != null) {
                            emitter.onComplete()
                        }
                    }
                }

            // Recorded so that stopDiscover can detach it even if the subscription is never
            // disposed.
            synchronized(repo.activeListeners) { repo.activeListeners.add(listener) }
            DiscoveryManager.getInstance().addListener(listener)
            // Disposing removes only this listener; the manager keeps discovering until
            // stopDiscover is called.
            emitter.setCancellable {
                DiscoveryManager.getInstance().removeListener(listener)
                synchronized(repo.activeListeners) { repo.activeListeners.remove(listener) }
            }

            // Called on every subscription, not only the first.
            DiscoveryManager.getInstance().start()


        }
    }

    /**
     * True only for a DIALService device whose lower-cased manufacturer contains
     * DeviceType.SONY.type; a null manufacturer gives false.
     */
    internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
        return (device.getServiceClass() == "DIALService") && device.manufacturer != null && device.manufacturer.lowercase(
            Locale.ROOT
        )
            .contains(DeviceType.SONY.type)
    }

    private fun checkExistDevice(it: ConnectableDevice): Boolean {
        if (it.getServiceClass() == "DIALService" && it.manufacturer != null &&
            (it.manufacturer.lowercase(Locale.ROOT)
                .contains("vizio") || it.manufacturer.lowercase(Locale.ROOT)
                .contains("google"))
        ) {
            //dial protocol + vizio device  + google device
            return true
        } else if (it.getServiceClass() == "DIALService" && (it.manufacturer == null ||
            it.manufacturer.lowercase(Locale.ROOT).contains("samsung"))
        ) {
            //dial protocol + samsung device or no manufacturer
            return false
        } else {
            listDevice.add(it)
        }
        return false
    }

    /**
     * Always tags the device as SONY, and unlike the other conversions it passes friendlyName
     * through with no "Unknown Device" fallback.
     */
    internal fun deviceConverter(it: ConnectableDevice): Device {
        return Device(
            id = it.id,
            name = it.friendlyName,
            deviceType = DeviceType.SONY,
            address = it.ipAddress,
            port = it.getPort(),
            manufacturer = it.manufacturer ?: "",
            service = it.getServiceClass(),
            modelNumber = it.modelNumber ?: "",
            modelName = it.modelName ?: "",
            marshalled = it.toJSONObject()
        )
    }

    /**
     * Only the first call queues registration; deviceType is otherwise just stored.
     */
    private fun registerDeviceService(deviceType: DeviceType, servicesMap: Map<String, String>) {
        if (currentDeviceType == null) {
            Handler(Looper.getMainLooper()).post {
                AllRepository.registerDeviceServiceAction(servicesMap)
            }
        }
        // Being non-null from here on is what stops any later call from registering again.
        currentDeviceType = deviceType
    }
}
