/*
 * Turns registration callbacks into view-model updates, acting as a function that takes a
 * RegistEvent. A cancel sets connectionState 4, and a failure sets 3 and sends an error. A success
 * sets 2, copies the returned keys onto the stored device, persists it, then signals completion
 * after a short delay.
 */
package controller.sony.playstation.remote.features.register.presentation

import android.os.Handler
import android.os.Looper
import app.devices.ConnectedDeviceStore
import com.garrebex.pscontroller.chiaki.RegistEvent
import com.garrebex.pscontroller.chiaki.RegistEventCanceled
import com.garrebex.pscontroller.chiaki.RegistEventFailed
import com.garrebex.pscontroller.chiaki.RegistEventSuccess

internal class RegistEventHandler(
    private val viewModel: RegisterViewModel
) : (RegistEvent) -> Unit {
    override fun invoke(event: RegistEvent) {
        when (event) {
            RegistEventCanceled -> {
                viewModel.updateState(viewModel.state.value.copy(connectionState = 4))
            }
            RegistEventFailed -> {
                viewModel.updateState(viewModel.state.value.copy(connectionState = 3))
                viewModel.sendEvent(RegisterEvent.ErrorEvent("Register search failed! Please try again!"))
            }
            is RegistEventSuccess -> {
                viewModel.updateState(viewModel.state.value.copy(connectionState = 2))
                // If no device is stored, the safe call yields null, and null is then both stored
                // and persisted.
                val updatedDevice = ConnectedDeviceStore.getDevice()?.copy(
                    rpRegistKey = event.host.rpRegistKey,
                    rpKey = event.host.rpKey
                )
                ConnectedDeviceStore.setDevice(updatedDevice)
                viewModel.sharedPreferenceService.setConnectedDevice(ConnectedDeviceStore.getDevice())
                // Completed is posted to the main looper 200 ms later, so it runs on the main
                // thread after the state change and the device save.
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.sendEvent(RegisterEvent.Completed)
                }, 200)
            }
        }
    }
}
