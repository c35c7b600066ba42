/*
 * Immutable state for the device discovery screen. By default it starts idle, with no devices, and
 * already scanning.
 */
package devices.ui

import app.base.ConnectionStatus
import controller.sony.playstation.remote.features.devices.model.Device

data class DevicesState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val devices: List<Device> = emptyList(),
    val isScanning: Boolean = true
)
