/*
 * A no-argument callback that, when invoked, copies the current view model state with isLoading
 * set to true and publishes it.
 */
package selrario

import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioViewModel

internal class SetLoadingCallback(
    private val viewModel: CastAudioViewModel,
) : Function0<Unit> {
    override fun invoke() {
        val state = viewModel.state.value.copy(
            isLoading = true,
        )
        viewModel.updateState(state)
    }
}
