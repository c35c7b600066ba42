/*
 * Hides the given session; MappingSelectHandler3 launches it after a tile is picked.
 */
package app.mapping.ui

import session.AudioCastSession

internal suspend fun mappingSelectCoroutine(viewModel: AudioCastSession) {
    viewModel.hide()
}
