package selrario

import logging.Logger2
import controller.sony.playstation.remote.features.cast_audio.presentation.SelraRioViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun listenSeekingCoroutine(viewModel: SelraRioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeSeeking()
        .collectLatest {
            val state = viewModel.state.value.copy(
                mediaSeekingInfo = it,
            )
            viewModel.updateState(state)
            Logger2.tag(viewModel.tag)
            // Logs position over total, or "null/null" when the value is null.
            Logger2.d("Seeding: ${it?.position}/${it?.totalMilliSeconds}")
        }
}
