package selrario

import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal suspend fun listenVolumeCoroutine(viewModel: CastAudioViewModel) {
    viewModel.connectSDKUseCase.repository
        .observeVolume()
        .collectLatest {
            // Compare-and-set: the album loader and the other listeners set their fields on other threads at the same time.
            viewModel.getMutableState().update { state -> state.copy(
                volumeInfo = it,
            ) }
        }
}
