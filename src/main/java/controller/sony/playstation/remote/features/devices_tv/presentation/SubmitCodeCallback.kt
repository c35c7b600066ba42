/*
 * Turns a typed pairing code into a SubmitCodeAction, tagged with whichever device type the shared
 * Compose state holds at that moment.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.runtime.MutableState
import co.garrebex.fluttv.service.DeviceType

class SubmitCodeCallback(
    private val deviceTypeState: MutableState<DeviceType?>,
    private val viewModel: TelevisionDevicesViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        // The type is read on each call rather than at construction, so later changes to the state
        // are seen; a null type takes the non-FireTV path.
        val currentType = deviceTypeState.value
        val action = TelevisionDevicesAction.SubmitCodeAction(code, currentType)
        viewModel.applyAction(action)
    }
}
