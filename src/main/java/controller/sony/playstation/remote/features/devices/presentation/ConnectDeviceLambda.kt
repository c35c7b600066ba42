package controller.sony.playstation.remote.features.devices.presentation

import app.nav.destinations.RegisterDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2
import navigation2.Navigator

class ConnectDeviceLambda(
    private val scope: CoroutineScope,
    private val state: z3_2,
    private val model: Navigator,
) : Function0<Unit> {
    override fun invoke() {
        // Navigation starts only after state.c() returns; if it throws, the register route is
        // never opened.
        scope.launch {
            state.c()
            val model1 = model
            val destinationRegister = RegisterDestination.toRoute(null)
            Navigator.NavigatorDefaults.navigate(model1, navigation =  destinationRegister)
        }
    }
}
