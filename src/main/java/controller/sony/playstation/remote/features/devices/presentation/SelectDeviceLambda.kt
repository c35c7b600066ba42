package controller.sony.playstation.remote.features.devices.presentation

import app.devices.ConnectedDeviceStore
import controller.sony.playstation.remote.features.devices.model.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m0.z3_2
import s0.m1_2

class SelectDeviceLambda(
    private val mutableState: m1_2<Boolean>,
    private val add: Boolean,
    private val device: Device,
    private val scope: CoroutineScope,
    private val state: z3_2,
) : Function0<Unit> {
    override fun invoke() {
        // The flag is set in both cases, but the device is stored only when add is false;
        // state.e() follows.
        mutableState.setValue(add)
        if (!add) {
          ConnectedDeviceStore.instance.setDevice(this.device)
        }
        scope.launch { state.e() }
    }
}
