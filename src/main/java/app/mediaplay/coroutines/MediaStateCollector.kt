/*
 * Copies each emitted playback state into the view model's state, keeping all other fields.
 */
package app.mediaplay.coroutines

import controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel
import kotlinx.coroutines.flow.collectLatest

class MediaStateCollector(private val viewModel: ActionMediaViewModel) {
    suspend fun collectState() {
        // Suspends until the flow completes; a newer emission cancels any block still running.
        viewModel.connectSDKUseCase.repository.observeState().collectLatest { mediaState ->
            viewModel.updateState(viewModel.state.value.copy(mediaStateInfo = mediaState))
        }
    }
}
