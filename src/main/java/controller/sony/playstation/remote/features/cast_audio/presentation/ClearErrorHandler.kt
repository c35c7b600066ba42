package controller.sony.playstation.remote.features.cast_audio.presentation

class ClearErrorHandler(
    private val viewModel: CastAudioViewModel
) : Function0<Unit> {

    /**
     * Dispatches CastAudioAction.Hide on every invoke. It holds no state besides viewModel.
     */
    override fun invoke() {
        viewModel.handleAction(action = CastAudioAction.Hide)
    }
}
