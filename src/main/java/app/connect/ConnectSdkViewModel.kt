package app.connect

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import jalsaTec.FireTvController
import kotlinx.coroutines.flow.Flow
import logging.Logger2

/**
 * The TV use cases the screens share (find, connect, pair, Fire TV remote API, cast). One instance
 * for the app (AppComponent id 4), over the FireTvController that forwards to ConnectSDKService.
 */
class ConnectSdkViewModel(val repository: FireTvController) {

    /** Starts discovery of the TVs on the LAN. */
    fun scan() = repository.discover()

    fun connectDevice(device: Device) = repository.setDeviceEnabled(device, false)

    /** Connects the SDK to a device found after the Fire TV API connected. */
    fun saveDevice(device: Device, isClearConnect: Boolean) = repository.setDeviceEnabled(device, isClearConnect)

    fun connectFireTV(device: Device, certificate: MLFireTVCertificate?) {
        // With no stored certificate the remote starts unpaired and asks the TV to show a code.
        repository.pairDevice(device, certificate, { success ->
            Logger2.tag("ConnectSdkViewModel").debug("connectFireTV $success")
        })
    }

    fun disconnect() = repository.disconnect()

    /** A PIN for Vizio, Sony or LG. */
    fun verifyCode(code: String) = repository.sendPairKey(code)

    /** The code shown on a Fire TV; the callback gets the certificate description on success. */
    fun submitCode(code: String, callback: (Boolean, String?) -> Unit) = repository.fetchDetails(code, callback)

    fun sendAction(action: MLFTVAction) = repository.performAction(action) { success, msg ->
        Logger2.tag("ConnectSdkViewModel").debug("${action.method} $success $msg")
    }

    fun seek(request: Community.SeekingInfo, onUnsupported: () -> Unit) = repository.seekTo(request, onUnsupported)

    fun filterNewDevices(devices: List<Device>): List<Device> = repository.filterDevices(devices)

    fun mlFireTvStatusFlow(): Flow<MLFTVStatus> = repository.observeStatus()

    /** The device a TV asked to allow (Samsung, Vizio, Sony confirm here). */
    fun devicesFlow(): Flow<Device?> = repository.observeDevices()

    /** The connected TV, null when none. */
    fun connectedDeviceFlow(): Flow<Device?> = repository.observeSelectedDevice()
}
