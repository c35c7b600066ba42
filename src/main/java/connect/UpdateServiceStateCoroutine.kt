/*
 * Sets the service's connect state, emits the status event, then updates the selected device.
 */
package connect

import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus

suspend fun ConnectSDKService.updateServiceState(status: MLFTVStatus) {
    _connectState.value = status
    _statusEvents.emit(status)
    // Reading connectedDevice into a local means the null check and the assignment see the same
    // value; any status other than CONNECTED clears the selection.
    val device = connectedDevice
    if (status == MLFTVStatus.CONNECTED && device != null) {
        _selectedDevice.value = device
    } else {
        _selectedDevice.value = null
    }
}
