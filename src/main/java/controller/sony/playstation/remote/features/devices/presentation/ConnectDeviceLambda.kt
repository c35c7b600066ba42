/*
 * Closes the bottom sheet, then opens the register route with a null String argument. invoke only
 * launches a coroutine in the given scope and returns at once, so both steps run later and always
 * in that order.
 */
package controller.sony.playstation.remote.features.devices.presentation

import app.nav.destinations.RegisterDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import navigation2.Navigator

@OptIn(ExperimentalMaterialApi::class)
class ConnectDeviceLambda(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val model: Navigator,
) : Function0<Unit> {
    override fun invoke() {
        // Navigation starts only after state.hide() returns; if it throws, the register route is
        // never opened.
        scope.launch {
            state.hide()
            val model1 = model
            val destinationRegister = RegisterDestination(null as String?)
            model1.navigate(destinationRegister)
        }
    }
}
