/*
 * Mirrors each emitted volume value into the view model's state through a copy that keeps the
 * other fields.
 */
package app.mediaplay.coroutines

import controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel
import kotlinx.coroutines.flow.collectLatest

class VolumeCollector(private val viewModel: ActionMediaViewModel) {

    suspend fun collectVolume() {
        // Suspends until the caller's coroutine is cancelled or the flow ends.
        viewModel.connectSDKUseCase.repository.observeVolume().collectLatest { volume ->
            viewModel.updateState(viewModel.state.value.copy(volumeInfo = volume))
        }
    }
}
