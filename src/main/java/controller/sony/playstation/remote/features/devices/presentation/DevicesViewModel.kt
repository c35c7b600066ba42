/*
 * Runs console discovery for the device screen. initialize creates one DiscoveryController,
 * subscribes consumers to its hosts and searching subjects, and switches discovery on.
 * setDiscoveryActive then either builds a DiscoveryService that feeds hosts into hostsSource, or
 * disposes it. The isScanning flag in uiState is set separately by StartScanAction and reset by a
 * 20-second main-thread timer, whether or not the service still runs.
 */
package controller.sony.playstation.remote.features.devices.presentation

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.base.BaseViewModel
import app.discovery.DiscoveryController
import app.discovery.OnNextAdapter
import com.garrebex.pscontroller.chiaki.CreateError
import com.garrebex.pscontroller.chiaki.DiscoveryService
import com.garrebex.pscontroller.chiaki.DiscoveryServiceOptions
import devices.ui.DevicesState
import kotlinx.coroutines.flow.MutableStateFlow
import devices.ui.DiscoveryErrorConsumer
import devices.ui.DiscoveryHostsConsumer
import devices.ui.DiscoveryStartedConsumer
import devices.ui.ScanErrorConsumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.net.InetSocketAddress

class DevicesViewModel : BaseViewModel<DevicesState, Any, DevicesAction>() {

    /**
     * getMutableState hands this same flow to the base class.
     */
    val uiState: MutableStateFlow<DevicesState> = MutableStateFlow(DevicesState())
    val disposables = CompositeDisposable()
    var discovery: DiscoveryController? = null
    val tag = "DevicesViewModel"
    /**
     * Bound to the main looper, so the scan timeout runs on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getMutableState() = uiState

    override fun handleAction(action: DevicesAction) {
        when (action) {
            DevicesAction.StartScanAction -> {
                // Cancels any pending reset so each start begins a fresh window: a start at 0 s
                // and another at 15 s clear the flag at 35 s, not 20 s.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    updateState(uiState.value.copy(isScanning = false))
                }, 20_000)
                updateState(uiState.value.copy(isScanning = true))
            }
            DevicesAction.StopScanAction -> updateState(uiState.value.copy(isScanning = false))
        }
    }

    /**
     * Builds the discovery controller once, listens to its hosts and searching state, and starts
     * the scan.
     */
    fun initialize() {
        // The controller and its two subscriptions are made only on the first call; later calls
        // only switch discovery on and restart the timer.
        if (discovery == null) {
            val controller = DiscoveryController()
            discovery = controller
            disposables.add(
                controller.hostsSubject.subscribe(DiscoveryHostsConsumer(this), DiscoveryErrorConsumer(this))
            )
            disposables.add(
                controller.searchingSubject.subscribe(DiscoveryStartedConsumer(this), ScanErrorConsumer(this))
            )
        }
        setDiscoveryActive(true)
        applyAction(DevicesAction.StartScanAction)
    }

    /** Drops the hosts found so far and searches again. */
    fun rescanDevices() {
        // Switching off first disposes any running service, so the following switch-on builds a
        // new one.
        setDiscoveryActive(false)
        updateState(uiState.value.copy(devices = emptyList()))
        setDiscoveryActive(true)
        applyAction(DevicesAction.StartScanAction)
    }

    /**
     * Starts or stops the discovery service. The search goes to the broadcast address and port
     * 987 unless the settings console.discovery.host / console.discovery.port name another.
     */
    private fun setDiscoveryActive(active: Boolean) {
        // Before initialize there is no controller, and nothing is sent, not even the searching
        // flag.
        val discovery = this.discovery ?: return
        discovery.scanning = active
        discovery.searchingSubject.onNext(active)
        val running = discovery.scanning
        val emptyDevices = emptyList<com.garrebex.pscontroller.chiaki.DiscoveryHost>()
        val devicesSubject = discovery.hostsSource
        // A service is built only if none exists, so two calls with true keep the first;
        // hostsSource is reset to an empty list beforehand.
        if (running && discovery.discoveryService == null) {
            devicesSubject.onNext(emptyDevices)
            try {
                discovery.discoveryService = DiscoveryService(
                    DiscoveryServiceOptions(16L, 3L, 500L, InetSocketAddress(discoveryHost(), discoveryPort()), null),
                    OnNextAdapter(devicesSubject)
                )
            } catch (e: CreateError) {
                // On CreateError the failure is only logged and discoveryService stays null, so
                // the next call with true tries again.
                Log.e("DiscoveryManager", "Failed to start Discovery Service: $e")
            }
        } else if (!running) {
            val service = discovery.discoveryService
            if (service != null) {
                service.dispose()
                discovery.discoveryService = null
                // The empty list goes out only when a service was actually disposed.
                if (!discovery.scanning) {
                    devicesSubject.onNext(emptyDevices)
                }
            }
        }
    }

    /**
     * A system property takes precedence over the environment variable; with neither set, the
     * broadcast address is used.
     */
    private fun discoveryHost(): String =
        System.getProperty("console.discovery.host") ?: System.getenv("CONSOLE_DISCOVERY_HOST") ?: "255.255.255.255"

    /**
     * A set but non-numeric value such as "abc" also gives 987, and then the environment variable
     * is not consulted.
     */
    private fun discoveryPort(): Int =
        (System.getProperty("console.discovery.port") ?: System.getenv("CONSOLE_DISCOVERY_PORT"))?.toIntOrNull() ?: 987

    override fun onCleared() {
        super.onCleared()
        // Stops a pending timeout from updating state after clearing.
        handler.removeCallbacksAndMessages(null)
        val discovery = this.discovery
        if (discovery != null) {
            // Switch discovery off before releasing the controller's subscription
            setDiscoveryActive(false)
            discovery.disposables.dispose()
        }
        // The view model's own subscriptions to the controller go last.
        disposables.dispose()
    }
}
