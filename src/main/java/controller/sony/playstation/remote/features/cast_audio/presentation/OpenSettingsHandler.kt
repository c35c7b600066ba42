/*
 * Zero-argument callback that sends OpenAppSettingsEvent with the stored context to the view model
 * on each call.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context

class OpenSettingsHandler(
    private val viewModel: CastAudioViewModel,
    private val context: Context
) : Function0<Unit> {

    override fun invoke() {
        viewModel.handleAction(action = CastAudioAction.OpenAppSettingsEvent(context = context))
    }
}
