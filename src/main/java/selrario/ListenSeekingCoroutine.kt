package selrario

import logging.Logger2
import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal suspend fun listenSeekingCoroutine(viewModel: CastAudioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeSeeking()
        .collectLatest {
            // Compare-and-set: the album loader and the other listeners set their fields on other threads at the same time.
            viewModel.getMutableState().update { state -> state.copy(
                mediaSeekingInfo = it,
            ) }
            Logger2.tag(viewModel.tag)
            // Logs position over total, or "null/null" when the value is null.
            Logger2.d("Seeding: ${it?.position}/${it?.totalMilliSeconds}")
        }
}
