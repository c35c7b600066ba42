/*
 * Suspends until the given bottom sheet has been shown; call it from a coroutine.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.material.ModalBottomSheetState

suspend fun refreshCoroutine(state: ModalBottomSheetState) {
    state.show()
}
