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
import ss.a0_2
import tr.a_2
import java.net.InetSocketAddress

/**
 * Holds the device-list screen state; a started scan ends on its own after 20 seconds unless
 * restarted.
 */
class DevicesViewModel : BaseViewModel<DevicesAction, DevicesState>() {

    val uiState: MutableStateFlow<DevicesState> = MutableStateFlow(DevicesState())
    val disposables = a_2()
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
                // Drops any earlier timeout, so repeated Start actions restart the 20-second
                // window instead of an old callback ending the new scan early.
                handler.removeCallbacksAndMessages(null)
                // 20_000 ms = 20 s; isScanning returns to false even if Stop never arrives.
                handler.postDelayed({
                    updateState(uiState.value.copy(isScanning = false))
                }, 20_000)
                updateState(uiState.value.copy(isScanning = true))
            }
            // Stop only clears the flag; a pending timeout stays posted and later sets false
            // again, which changes nothing.
            DevicesAction.StopScanAction -> updateState(uiState.value.copy(isScanning = false))
        }
    }

    /**
     * Discovery is only touched when a controller was set; the shared disposables are always
     * released last.
     */
    override fun onCleared() {
        super.onCleared()
        val discovery = this.discovery
        if (discovery != null) {
            // Switch discovery off before releasing the controller's subscription
            discovery.running = false
            discovery.runningSubject.onNext(false)
            val running = discovery.running
            val emptyDevices = a0_2.b
            val devicesSubject = discovery.devicesSubject
            if (running && discovery.service == null) {
                devicesSubject.onNext(emptyDevices)
                try {
                    discovery.service = DiscoveryService(
                        DiscoveryServiceOptions(16L, 3L, 500L, InetSocketAddress("255.255.255.255", 987), null),
                        OnNextAdapter(devicesSubject)
                    )
                } catch (e: CreateError) {
                    Log.e("DiscoveryManager", "Failed to start Discovery Service: $e")
                }
            } else if (!running) {
                val service = discovery.service
                if (service != null) {
                    service.dispose()
                    discovery.service = null
                    if (!discovery.running) {
                        devicesSubject.onNext(emptyDevices)
                    }
                }
            }
            // The controller's own subscription is released only after the service step above.
            discovery.disposable.dispose()
        }
        disposables.dispose()
    }
}
