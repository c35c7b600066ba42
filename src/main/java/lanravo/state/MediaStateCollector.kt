package lanravo.state

import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class MediaStateCollector(
    private val viewModel: CastVideoViewModel,
) {
    suspend fun listenMedia() {
        // Suspends while the flow is collected; each emission replaces only mediaStateInfo and
        // keeps other fields.
        viewModel.connectSDKUseCase.repository.observeState().collectLatest { data ->
            // Compare-and-set: the screen's actions set their fields on another IO thread at the same time.
            viewModel.getMutableState().update { it.copy(mediaStateInfo = data) }
        }
    }
}
