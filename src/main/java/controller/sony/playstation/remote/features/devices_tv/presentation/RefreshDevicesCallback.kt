/*
 * Hides the polling bottom sheet when it is visible and then dispatches ClearMessageAction. The
 * hide runs in a launched coroutine, so the action is sent without waiting for the sheet to close.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class RefreshDevicesCallback(
    private val pollingState: ModalBottomSheetState,
    private val viewModel: TelevisionDevicesViewModel,
    private val scope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        if (pollingState.isVisible) {
            scope.launch(Dispatchers.IO) {
                pollingState.hide()
            }
        }
        viewModel.applyAction(TelevisionDevicesAction.ClearMessageAction)
    }
}
