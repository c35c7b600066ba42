package selrario

import controller.sony.playstation.remote.features.cast_audio.presentation.SelraRioViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun listenVolumeCoroutine(viewModel: SelraRioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeVolume()
        .collectLatest {
            val state = viewModel.state.value.copy(
                volumeInfo = it,
            )
            viewModel.updateState(state)
        }
}
