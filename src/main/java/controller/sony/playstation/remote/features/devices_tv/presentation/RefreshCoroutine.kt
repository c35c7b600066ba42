package controller.sony.playstation.remote.features.devices_tv.presentation

import ui.SelraRioSession

/**
 * Only shows the session. Being suspend, it must be called from a coroutine.
 */
suspend fun refreshCoroutine(state: SelraRioSession) {
    state.show()
}
