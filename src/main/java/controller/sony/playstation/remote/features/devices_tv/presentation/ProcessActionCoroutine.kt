package controller.sony.playstation.remote.features.devices_tv.presentation

/**
 * The action must be a ConnectDeviceAction; any other action throws ClassCastException.
 */
fun ProcessActionCoroutine(viewModel: TelevisionDevicesViewModel, action: TelevisionDevicesAction) {
    viewModel.updateState(
        state = viewModel.state.value.copy(deviceConnecting = (action as TelevisionDevicesAction.ConnectDeviceAction).device)
    )
}
