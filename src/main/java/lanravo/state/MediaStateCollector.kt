package lanravo.state

import controller.sony.playstation.remote.features.cast_video.presentation.LanraVoViewModel
import kotlinx.coroutines.flow.collectLatest

class MediaStateCollector(
    private val viewModel: LanraVoViewModel,
) {
    suspend fun listenMedia() {
        // Suspends while the flow is collected; each emission replaces only mediaStateInfo and
        // keeps other fields.
        viewModel.connectSDKUseCase.repository.observeState().collectLatest { data ->
            viewModel.updateState(viewModel.state.value.copy(mediaStateInfo = data))
        }
    }
}
