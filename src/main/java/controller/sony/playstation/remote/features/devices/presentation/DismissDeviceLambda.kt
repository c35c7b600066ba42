/*
 * Closes the bottom sheet, then navigates to LoginDestination. invoke returns as soon as the
 * coroutine is launched in the given scope; the hide and the navigation both happen later.
 */
package controller.sony.playstation.remote.features.devices.presentation

import app.nav.destinations.LoginDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import navigation2.Navigator

@OptIn(ExperimentalMaterialApi::class)
class DismissDeviceLambda(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val model: Navigator,
) : Function0<Unit> {
    override fun invoke() {
        // state.hide() must finish normally first; only then is LoginDestination opened.
        scope.launch {
            state.hide()
            val model1 = model
            model1.navigate(LoginDestination)
        }
    }
}
