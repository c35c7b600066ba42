/*
 * The two actions handleAction accepts: start or stop scanning.
 */
package controller.sony.playstation.remote.features.devices.presentation

sealed class DevicesAction {
    object StartScanAction: DevicesAction()
    object StopScanAction: DevicesAction()
}
