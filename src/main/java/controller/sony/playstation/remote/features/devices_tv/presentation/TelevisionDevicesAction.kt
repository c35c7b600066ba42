/*
 * The set of user intents the television-devices view model accepts; each subtype carries only the
 * data its handleAction branch reads.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType

sealed class TelevisionDevicesAction {
    class ConnectDeviceAction(
        val device: Device,
    ) : TelevisionDevicesAction()

    object DisconnectAction : TelevisionDevicesAction()
    object DismissAction : TelevisionDevicesAction()

    /**
     * A null or blank code makes the handler ignore the action; deviceType picks the FireTV or
     * generic verification path.
     */
    class SubmitCodeAction(
        val code: String?,
        val deviceType: DeviceType?,
    ) : TelevisionDevicesAction()

    object ScanAction : TelevisionDevicesAction()
    object ClearDialogAction : TelevisionDevicesAction()
    /**
     * Disconnects from the current device first, then connects to deviceConnect.
     */
    data class DisconnectAndConnectDevice(
        val deviceConnect: Device,
    ) : TelevisionDevicesAction()

    object ClearMessageAction : TelevisionDevicesAction()
    /**
     * A class rather than an object, so each refresh is a new instance and is matched with "is".
     */
    class RefreshAction : TelevisionDevicesAction()
    object NoOpAction : TelevisionDevicesAction()
}
