/*
 * Closes the code-entry bottom sheet: sends a code submission with no code or device type, then
 * hides the sheet from the given scope.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class ClearCodeCallback(
    private val state: ModalBottomSheetState,
    private val viewModel: TelevisionDevicesViewModel,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // A null code makes handleAction return at once, so this submission changes no state.
        val action = TelevisionDevicesAction.SubmitCodeAction(null, null)
        viewModel.applyAction(action)
        scope.launch {
            state.hide()
        }
    }
}
