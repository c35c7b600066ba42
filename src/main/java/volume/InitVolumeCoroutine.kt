/*
 * Suspends while collecting the repository's volume flow. It logs each emission and writes
 * non-null volumes into the view model state, scaled by 100.
 */
package volume

import co.garrebex.fluttv.community.Community
import controller.sony.playstation.remote.features.volume.presentation.VolumeControllerViewModel
import kotlinx.coroutines.flow.collectLatest
import logging.Logger2

suspend fun initVolume(viewModel: VolumeControllerViewModel) {
    viewModel.connectSDKUseCase.repository.observeVolume().collectLatest { volumeInfo ->
        Logger2.tag(viewModel.tag).debug("Volume: ${volumeInfo?.volume}")
        // Null emissions only get logged. For example, a volume of 0.35 is stored as 35.0.
        volumeInfo?.let {
            // The volume is stored as a percentage.
            viewModel.updateState(viewModel.state.value.copy(volumeInfo = Community.VolumeInfo(volumeInfo.volume?.times(100.0f) )))
        }
    }
}
