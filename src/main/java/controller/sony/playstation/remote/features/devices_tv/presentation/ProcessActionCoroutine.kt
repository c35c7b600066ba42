/*
 * Stores the action's device as selectedDeviceDiscover. The action must be a ConnectDeviceAction,
 * or the cast throws ClassCastException.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

fun ProcessActionCoroutine(viewModel: TelevisionDevicesViewModel, action: TelevisionDevicesAction) {
    viewModel.updateState(
        newState = viewModel.state.value.copy(selectedDeviceDiscover = (action as TelevisionDevicesAction.ConnectDeviceAction).device)
    )
}
