/*
 * Zero-argument callback that sends OpenSettingsEvent with the stored context to the view model on
 * each call.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context

class OpenPermissionHandler(
    private val viewModel: CastAudioViewModel,
    private val context: Context
) : Function0<Unit> {

    override fun invoke() {
        viewModel.handleAction(action = CastAudioAction.OpenSettingsEvent(context = context))
    }
}
