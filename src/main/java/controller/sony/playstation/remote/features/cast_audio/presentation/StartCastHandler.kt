/*
 * Zero-argument callback that sends OpenPermissionEvent with isOpen set to true and the stored
 * context on each call.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context

class StartCastHandler(
    private val viewModel: CastAudioViewModel,
    private val context: Context
) : Function0<Unit> {

    override fun invoke() {
        viewModel.handleAction(action = CastAudioAction.OpenPermissionEvent(isOpen = true, context = context))
    }
}
