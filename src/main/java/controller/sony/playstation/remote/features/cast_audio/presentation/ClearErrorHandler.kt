package controller.sony.playstation.remote.features.cast_audio.presentation

class ClearErrorHandler(
    private val viewModel: SelraRioViewModel
) : Function0<Unit> {

    /**
     * Dispatches SelraRioAction.Hide on every invoke. It holds no state besides viewModel.
     */
    override fun invoke() {
        viewModel.handleAction(action = SelraRioAction.Hide)
    }
}
