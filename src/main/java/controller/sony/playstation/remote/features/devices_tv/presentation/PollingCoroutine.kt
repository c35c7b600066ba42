/*
 * Suspends the caller until the given bottom sheet state finishes hiding.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.material.ModalBottomSheetState

suspend fun PollingCoroutine(poller: ModalBottomSheetState) {
    poller.hide()
}
