package selrario

import controller.sony.playstation.remote.features.cast_audio.presentation.SelraRioViewModel

/**
 * It can be passed anywhere a () -> Unit is expected.
 */
internal class SetLoadingCallback(
    private val viewModel: SelraRioViewModel,
) : Function0<Unit> {
    /**
     * Only ever sets loading to true.
     */
    override fun invoke() {
        val state = viewModel.state.value.copy(
            isLoading = true,
        )
        viewModel.updateState(state)
    }
}
