package lanravo.state

import controller.sony.playstation.remote.features.cast_video.presentation.LanraVoViewModel

/**
 * Usable as a plain callback; it only sets isShowDialogSupport to true.
 */
class CastStateReset(private val viewModel: LanraVoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateState(
            viewModel.state.value.copy(isShowDialogSupport = true)
        )
    }
}
