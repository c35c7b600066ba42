/*
 * Suspend wrapper that calls update on the audio cast session.
 */
package app.mapping.ui

import session.AudioCastSession

suspend fun MappingViewUpdateCoroutine(viewModel: AudioCastSession) {
        viewModel.update()
    }
