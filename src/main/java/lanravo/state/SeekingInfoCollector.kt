package lanravo.state

import logging.Logger2
import controller.sony.playstation.remote.features.cast_video.presentation.LanraVoViewModel
import kotlinx.coroutines.flow.collectLatest

class SeekingInfoCollector(
    private val viewModel: LanraVoViewModel
) {
    suspend fun listenSeeking() {
        // Each emission replaces only mediaSeekingInfo, copied from the current state.
        viewModel.connectSDKUseCase.repository.observeSeeking().collectLatest { data ->
            viewModel.updateState(viewModel.state.value.copy(mediaSeekingInfo = data))
            val logger = Logger2.tree
            logger.tag(viewModel.tag)
            // The ?. calls print "null" when no seeking info is present.
            logger.log("Seeding: ${data?.position}/${data?.totalMilliSeconds}")
        }
    }
}
