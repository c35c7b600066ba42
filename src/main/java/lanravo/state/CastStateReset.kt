/*
 * A no-argument callback that re-submits the view model's current state with isShowDialogSupport
 * switched on.
 */
package lanravo.state

import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel

class CastStateReset(private val viewModel: CastVideoViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateState(
            viewModel.state.value.copy(isShowDialogSupport = true)
        )
    }
}
