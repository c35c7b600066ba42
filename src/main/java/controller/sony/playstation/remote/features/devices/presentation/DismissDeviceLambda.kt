package controller.sony.playstation.remote.features.devices.presentation

import app.nav.destinations.LoginDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2
import navigation2.Navigator

class DismissDeviceLambda(
    private val scope: CoroutineScope,
    private val state: z3_2,
    private val model: Navigator,
) : Function0<Unit> {
    override fun invoke() {
        // state.c() must finish normally first; only then is LoginDestination opened.
        scope.launch {
            state.c()
            val model1 = model
            Navigator.NavigatorDefaults.navigate(model1, LoginDestination)
        }
    }
}
