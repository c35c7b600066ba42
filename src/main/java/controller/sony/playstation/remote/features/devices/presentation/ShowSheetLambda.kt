/*
 * Clears the connected device in ConnectedDeviceStore and then closes the bottom sheet. The store
 * is already cleared when invoke returns, even if hiding never completes.
 */
package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
class ShowSheetLambda(
    private val state: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    override fun invoke() {
        // The device is cleared synchronously, before state.hide() is launched.
        ConnectedDeviceStore.setDevice(null)
        scope.launch { state.hide() }
    }
}
