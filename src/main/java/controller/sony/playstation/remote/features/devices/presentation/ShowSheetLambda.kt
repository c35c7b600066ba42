package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2

class ShowSheetLambda(
    private val state: z3_2,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    override fun invoke() {
        // The device is cleared synchronously, before state.c() is launched.
        ConnectedDeviceStore.instance.setDevice(null)
        scope.launch { state.c() }
    }
}
