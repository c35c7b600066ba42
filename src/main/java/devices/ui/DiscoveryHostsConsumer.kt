/*
 * Converts each list of discovered hosts into Device entries and writes them into the devices view
 * model's state, replacing the previous list.
 */
package devices.ui

import app.remote.model.ConsoleModel
import com.garrebex.pscontroller.chiaki.DiscoveryHost
import controller.sony.playstation.remote.features.devices.model.Device
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class DiscoveryHostsConsumer(
    private val viewModel: DevicesViewModel
) : Consumer<List<DiscoveryHost>> {
    override fun accept(discoveryHosts: List<DiscoveryHost>) {
        // Hosts without an address are removed first, which keeps the !! below from throwing. A
        // missing id becomes an empty string, a missing name becomes "Unknown", and any host that
        // is not a PS5 is typed PS4.
        val devices = discoveryHosts.filter { it.hostAddr != null }.map {
            Device(
                id = it.hostId.orEmpty(),
                name = it.hostName ?: "Unknown",
                type = if (it.isPS5) ConsoleModel.PS5 else ConsoleModel.PS4,
                host = it.hostAddr!!
            )
        }

        // Pending handler callbacks and messages are cleared only when at least one device was
        // found, so an empty result leaves them queued.
        if (devices.isNotEmpty()) {
            viewModel.handler.removeCallbacksAndMessages(null)
        }

        // copy keeps status and isScanning, so an empty result still overwrites the earlier device
        // list.
        viewModel.updateState(viewModel.uiState.value.copy(devices = devices))
    }
}
