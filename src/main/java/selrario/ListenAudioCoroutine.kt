package selrario

import logging.Logger2
import controller.sony.playstation.remote.features.cast_audio.presentation.SelraRioViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun listenAudioCoroutine(viewModel: SelraRioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeState()
        .collectLatest {
            // Copying the current state keeps every other field unchanged.
            val state = viewModel.state.value.copy(
                mediaStateInfo = it,
            )
            viewModel.updateState(state)
            Logger2.tag(viewModel.tag)
            Logger2.d("Media Info: ${it?.toString()}")
        }
}
