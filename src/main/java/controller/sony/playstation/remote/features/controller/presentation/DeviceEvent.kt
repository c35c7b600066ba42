/*
 * Events sent to the screen; Loaded carries the connected device to start with.
 */
package controller.sony.playstation.remote.features.controller.presentation

import controller.sony.playstation.remote.features.devices.model.Device

sealed class DeviceEvent {
    class Loaded(val device: Device) : DeviceEvent()
}
