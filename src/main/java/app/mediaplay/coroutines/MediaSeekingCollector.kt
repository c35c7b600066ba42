package app.mediaplay.coroutines

import controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel
import kotlinx.coroutines.flow.collectLatest
import logging.Logger2

class MediaSeekingCollector(private val viewModel: ActionMediaViewModel) {

    suspend fun collectSeeking() {
        // Only mediaSeekingInfo is replaced; the other fields come from the current state.
        viewModel.connectSDKUseCase.repository.observeSeeking().collectLatest { seek ->
            viewModel.updateState(viewModel.state.value.copy(mediaSeekingInfo = seek))
            // The tag is set on the logger itself, then the message is logged through it
            // Prints "null" for both values when seek is null.
            Logger2.tag(viewModel.TAG).log("Seeding: ${seek?.position}/${seek?.totalMilliSeconds}")
        }
    }
}
