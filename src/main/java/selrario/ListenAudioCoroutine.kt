package selrario

import logging.Logger2
import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal suspend fun listenAudioCoroutine(viewModel: CastAudioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeState()
        .collectLatest {
            // Copying the current state keeps every other field unchanged.
            // Compare-and-set: the album loader and the other listeners set their fields on other threads at the same time.
            viewModel.getMutableState().update { state -> state.copy(
                mediaStateInfo = it,
            ) }
            Logger2.tag(viewModel.tag)
            Logger2.d("Media Info: ${it?.toString()}")
        }
}
