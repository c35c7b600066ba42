package controller.sony.playstation.remote.features.devices_tv.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

class RefreshDevicesCallback(
    private val pollingState: z3_2,
    private val viewModel: TelevisionDevicesViewModel,
    private val scope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        // c() runs only when d() is true. ClearMessageAction is sent at once either way, without
        // waiting for the launched work.
        if (pollingState.d()) {
            scope.launch(Dispatchers.IO) {
                pollingState.c()
            }
        }
        viewModel.applyAction(TelevisionDevicesAction.ClearMessageAction.instance)
    }
}
