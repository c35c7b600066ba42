/*
 * Turns each TelevisionDevicesAction into calls on the connection use case and copies of
 * TelevisionDevicesState. handleAction is the single dispatch point: connect actions branch by
 * device type, gate LG, Vizio and Sony on pairing, and look up a stored FireTV certificate by
 * address. Code submission picks the FireTV or the generic verify path, and the remaining actions
 * flip dialog and error flags. State lives in one MutableStateFlow handed to the base class. Some
 * work is launched on viewModelScope with the IO dispatcher, so it can finish after handleAction
 * has returned.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetvNewAPI.MLFireTVCertificate
import app.connect.ConnectSdkViewModel
import devices.isDevice
import app.media.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2
import kotlinx.serialization.decodeFromString
import app.media2.MLCertificate
import app.prefs.PrefsStore
import to.SaveCertificateTask
import to.TelevisionDevicesState
import to.VerifyCodeHandler

class TelevisionDevicesViewModel(
    val connectSDKUseCase: ConnectSdkViewModel,
    val sharePreferenceService: PrefsStore,
) : BaseViewModel<TelevisionDevicesState, Any, TelevisionDevicesAction>() {

    /**
     * Log tag used for the FireTV connect message.
     */
    val tag = "TelevisionDevicesViewModel"
    /**
     * Backing flow for the screen state; the base class reaches it through getMutableState.
     */
    private val mutableState = MutableStateFlow(TelevisionDevicesState())
    override fun getMutableState(): MutableStateFlow<TelevisionDevicesState> = mutableState

    override fun handleAction(action: TelevisionDevicesAction) {
        when (action) {
            is TelevisionDevicesAction.ConnectDeviceAction -> {
                val deviceConnectSelect: Device = action.device
                // ROKU connects directly, SAMSUNG first raises its prompt flag, and LG, VIZIO and
                // SONY may stop for pairing; any other type counts as a lost Wi-Fi link.
                when (deviceConnectSelect.deviceType) {
                    DeviceType.ROKU,
                    DeviceType.SAMSUNG,
                    DeviceType.LG,
                    DeviceType.VIZIO,
                    DeviceType.SONY -> {
                        if(deviceConnectSelect.isDevice(DeviceType.SAMSUNG)){
                            updateState(state.value.copy(isAllowRequireSamSung = true))
                        }
                        if(deviceConnectSelect.isDevice(DeviceType.LG)
                            || deviceConnectSelect.isDevice(DeviceType.VIZIO)
                            || deviceConnectSelect.isDevice(DeviceType.SONY)){
                            // A positive verifyCodeLength, e.g. 4, sets isPairRequire and returns
                            // without connecting, so the code must come through SubmitCodeAction.
                            if(state.value.verifyCodeLength > 0){
                                updateState(state.value.copy(isPairRequire = true))
                                return
                            }
                            updateState(state.value.copy(isPairRequire = false))
                        }
                        // Reached for ROKU and SAMSUNG, and for LG, VIZIO and SONY only when no
                        // code length is set.
                        connectSDKUseCase.connectDevice(deviceConnectSelect)
                    }
                    DeviceType.FIRETV -> {
                        Logger2.tag(tag).debug("ConnectDevice $deviceConnectSelect")
                        // Runs alongside the certificate lookup below, not before it.
                        viewModelScope.launch(Dispatchers.IO) {
                            ProcessActionCoroutine(this@TelevisionDevicesViewModel, action)
                        }
                        var certificate: MLFireTVCertificate? = null
                        val certificates = sharePreferenceService.getCertificates()
                        // An empty stored string means no certificates were saved, so the
                        // connection is made with a null certificate.
                        if (certificates != "") {
                            val listCertificate: List<MLCertificate> =
                                JsonHelper.jsonLazy.decodeFromString<List<MLCertificate>>(certificates)
                            // The first saved entry whose ip equals the device address wins; with
                            // no match the certificate stays null.
                            val cer: MLCertificate? =
                                listCertificate.find { it.ip == deviceConnectSelect.address }
                            // Reuse the stored certificate for this address, if any
                            cer?.let {
                                certificate =
                                    MLFireTVCertificate(
                                        it.apiKey,
                                        it.clientToken
                                    )
                            }
                        }
                        connectSDKUseCase.connectFireTV(deviceConnectSelect,certificate)
                    }
                    else->{
                        // Cleared again by ClearDialogAction.
                        updateState(state.value.copy(isWifiDisconnect = true))
                    }
                }
            }
            TelevisionDevicesAction.DisconnectAction -> {
                connectSDKUseCase.disconnect()
            }
            TelevisionDevicesAction.DismissAction -> {
                // Handled on an IO thread while the screen's collectors set the state on the main thread:
                // compare-and-set, so that a connection they just set is not written back to the old one.
                mutableState.update { it.copy(isAllowRequireSamSung = false, connectFail = false) }
            }
            is TelevisionDevicesAction.SubmitCodeAction -> {
                val code = action.code
                // Null, empty or whitespace-only codes such as "  " are dropped without any state
                // change.
                if(code.isNullOrBlank()){
                    return
                }
                if(action.deviceType == DeviceType.FIRETV){
                    // The handler is bound to this view model, so the FireTV result can be
                    // reported back to it.
                    val verifyCodeHandler = VerifyCodeHandler(this)
                    connectSDKUseCase.submitCode(code,verifyCodeHandler)
                }else{
                    connectSDKUseCase.verifyCode(code)
                    // Pairing is marked done right after the call, without waiting for any
                    // verification result.
                    updateState(state.value.copy(isPairRequire = false))
                }
            }
            TelevisionDevicesAction.ScanAction -> {
                connectSDKUseCase.scan()
            }
            TelevisionDevicesAction.ClearDialogAction -> {
                updateState(state.value.copy(isWifiDisconnect = false))
            }
            is TelevisionDevicesAction.DisconnectAndConnectDevice -> {
                // The current device and success flag are cleared before the disconnect and
                // reconnect, which run synchronously in this order through handleAction.
                updateState(state.value.copy(deviceCurrent = null, isConnectSuccess = false))
                handleAction(TelevisionDevicesAction.DisconnectAction)
                handleAction(TelevisionDevicesAction.ConnectDeviceAction(action.deviceConnect))
            }
            TelevisionDevicesAction.ClearMessageAction -> {
                // Resets the pairing flag, error text and FireTV prompt in a single copy.
                updateState(state.value.copy(isPairRequire = false, errorMess = "", isAllowRequireFireTV = false))
            }
            is TelevisionDevicesAction.RefreshAction -> {
                // Runs the certificate task on IO with no list or certificate string, passing this
                // view model as its taskCuller.
                viewModelScope.launch(Dispatchers.IO) {
                    SaveCertificateTask(
                        list = null,
                        certificates = null,
                        taskCuller = this@TelevisionDevicesViewModel
                    ).invoke()
                }
            }
            // Does nothing; DeviceListContent sends it before ScanAction on back press.
            TelevisionDevicesAction.NoOpAction -> {}
        }
    }
}
