package app.mapping.ui

import session.AudioCastSession

/**
 * Launched by CreateNewProfileAction after the dialog is set to show.
 */
suspend fun MappingViewEditCoroutine(viewModel: AudioCastSession) {
        viewModel.update()
    }
