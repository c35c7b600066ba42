package controller.sony.playstation.remote.features.tvcast.presentation

import app.base.BaseViewModel
import app.connect.ConnectSdkViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.tvcast.ui.TVCastState

class TVCastViewModel(
    private val connectSDKUseCase: ConnectSdkViewModel
) : BaseViewModel<TVCastState, Any, Any>() {

    /**
     * Starts from a default TVCastState; this class overrides nothing else.
     */
    private val mutableState: MutableStateFlow<TVCastState> = MutableStateFlow(TVCastState())
    override fun getMutableState(): MutableStateFlow<TVCastState> = mutableState

    /** The shared TV use cases (connected device, disconnect). */
    val repository: ConnectSdkViewModel get() = connectSDKUseCase

    /** The cast state the collectors copy from. */
    val mediaState: StateFlow<TVCastState> get() = state

    fun publishState(newState: TVCastState) = updateState(newState)

    /** Starts looking for TVs on the LAN (SSDP and the other discovery providers). */
    fun scanSsdpDevices() = connectSDKUseCase.scan()

}
