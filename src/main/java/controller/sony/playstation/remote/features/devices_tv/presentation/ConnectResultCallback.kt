/*
 * Handles the result of a connection attempt shown in a bottom sheet by hiding that sheet, and on
 * success also asks the view model to disconnect.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class ConnectResultCallback(
    private val state: ModalBottomSheetState,
    private val viewModel: TelevisionDevicesViewModel,
    private val scope: CoroutineScope
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // Both branches hide the sheet on an IO-dispatched coroutine; only success sends
        // DisconnectAction first, before the hide is launched.
        if (isSuccess) {
            viewModel.applyAction(TelevisionDevicesAction.DisconnectAction)
            scope.launch(Dispatchers.IO) {
                state.hide()
            }
        } else {
            scope.launch(Dispatchers.IO) {
                state.hide()
            }
        }
    }
}
