package app.mapping.ui

import session.AudioCastSession

/**
 * Launched by ProfileTypeSelectHandler after the chosen type is written into state.
 */
suspend fun NewProfileViewRefreshCoroutine(viewModel: AudioCastSession) {
        viewModel.refresh()
    }
