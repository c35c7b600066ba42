/*
 * Keeps the view model's connected device in step with the repository. collect suspends while
 * connectedDeviceFlow emits, so it must run in a coroutine. For each device it publishes a fresh
 * TVCastState.
 */
package app.tvcast.ui

import co.garrebex.fluttv.community.Device
import controller.sony.playstation.remote.features.tvcast.presentation.TVCastViewModel
import kotlinx.coroutines.flow.collectLatest

class GetConnectedCollector(
    private val viewModel: TVCastViewModel
) {

    class ConnectedDeviceCollector(private val viewModel: TVCastViewModel, private val device: Device?) {
        fun publish() {
            // Reads the latest state so that only the device changes and the media fields carry
            // over.
            val currentState = viewModel.mediaState.value
            viewModel.publishState(
              TVCastState(
                    deviceConnected = device,
                    isNext = currentState.isNext,
                    isPrevious = currentState.isPrevious,
                    mediaStateInfo = currentState.mediaStateInfo,
                    mediaCurrent = currentState.mediaCurrent
                )
            )
        }
    }

    suspend fun collect() {
        // A null device is also published, which clears deviceConnected.
        viewModel.repository.connectedDeviceFlow().collectLatest { device ->
            ConnectedDeviceCollector(device = device, viewModel = viewModel)
                .publish()
        }
    }
}
