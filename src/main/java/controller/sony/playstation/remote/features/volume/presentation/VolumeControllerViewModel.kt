package controller.sony.playstation.remote.features.volume.presentation

import app.base.BaseViewModel
import co.garrebex.fluttv.community.Community
import app.connect.ConnectSdkViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import volume.VolumeControllerState

class VolumeControllerViewModel(
    private val connectSDKUseCase: ConnectSdkViewModel
) : BaseViewModel<VolumeControllerState, VolumeAction, Any>() {

    private val tag = "VolumeControllerViewModel"
    /**
     * The initial state carries null.
     */
    override val mutableState: MutableStateFlow<VolumeControllerState> =
        MutableStateFlow(VolumeControllerState(null))

    override fun handleAction(action: VolumeAction) {
        when (action) {
            is VolumeAction.SetVolume -> {
                // The percentage is sent as a fraction, e.g. 40 becomes 0.4; a null volume is
                // passed on as null.
                connectSDKUseCase.repository.setVolume(
                    Community.VolumeRequest(
                        action.volume?.toDouble()?.div(100)
                    )
                )
            }
        }
    }
}
