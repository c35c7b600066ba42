package volume

import co.garrebex.fluttv.community.Community
import controller.sony.playstation.remote.features.volume.presentation.VolumeControllerViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun initVolume(viewModel: VolumeControllerViewModel) {
    viewModel.communityProvider.community.volumeFlow().collectLatest { volumeInfo ->
        bz.a_2.a.g(viewModel.tag)
        bz.a_2.a.a("Volume: ${volumeInfo?.volume}", *arrayOfNulls<Any?>(0))
        // Null emissions are logged but keep the old state. Example: volume 0.35 is stored as
        // 35.0; a null volume stays null.
        volumeInfo?.let {
            // The volume is stored as a percentage.
            viewModel.setState(viewModel.uiState.value.copy(volumeInfo = Community.VolumeInfo(volumeInfo.volume?.times(100.0f) )))
        }
    }
}
