package lanravo.state

import logging.Logger2
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class SeekingInfoCollector(
    private val viewModel: CastVideoViewModel
) {
    suspend fun listenSeeking() {
        // Each emission replaces only mediaSeekingInfo, copied from the current state.
        viewModel.connectSDKUseCase.repository.observeSeeking().collectLatest { data ->
            // Compare-and-set: the screen's actions set their fields on another IO thread at the same time.
            viewModel.getMutableState().update { it.copy(mediaSeekingInfo = data) }
            val logger = Logger2.tree
            logger.tag(viewModel.tag)
            // The ?. calls print "null" when no seeking info is present.
            logger.log("Seeding: ${data?.position}/${data?.totalMilliSeconds}")
        }
    }
}
