/*
 * Only closes the bottom sheet. invoke launches state.hide() in the given scope and changes no
 * view model, store or navigation state.
 */
package controller.sony.playstation.remote.features.devices.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
class ScanLambda(
    private val state: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    /**
     * Returns at once; state.hide() runs later in the given scope.
     */
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
