package app.mapping.ui

import session.AudioCastSession

/**
 * Suspending wrapper so refresh can be started from a non-suspending handler.
 */
suspend fun MappingViewRefreshCoroutine(viewModel: AudioCastSession) {
        viewModel.refresh()
    }
