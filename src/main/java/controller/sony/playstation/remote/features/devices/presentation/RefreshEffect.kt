package controller.sony.playstation.remote.features.devices.presentation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Only forwards to state.hide() and suspends for as long as that call does.
 */
@OptIn(ExperimentalMaterialApi::class)
suspend fun RefreshEffect(state: ModalBottomSheetState) {
    state.hide()
}
