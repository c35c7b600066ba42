package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context

class OpenSettingsHandler(
    private val viewModel: SelraRioViewModel,
    private val context: Context
) : Function0<Unit> {

    /**
     * Dispatches OpenAppSettingsEvent with the context given at construction.
     */
    override fun invoke() {
        viewModel.handleAction(action = SelraRioAction.OpenAppSettingsEvent(context = context))
    }
}
