/*
 * Holds volume state, starting with a null value, and turns each volume action into a request to
 * the connected TV. It scales a 0–100 percent value to a fraction first.
 */
package controller.sony.playstation.remote.features.volume.presentation

import app.base.BaseViewModel
import co.garrebex.fluttv.community.Community
import app.connect.ConnectSdkViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import volume.VolumeControllerState

class VolumeControllerViewModel(
    val connectSDKUseCase: ConnectSdkViewModel
) : BaseViewModel<VolumeControllerState, Any, VolumeUiAction>() {

    val tag = "VolumeControllerViewModel"
    private val mutableState: MutableStateFlow<VolumeControllerState> =
        MutableStateFlow(VolumeControllerState(null))
    override fun getMutableState(): MutableStateFlow<VolumeControllerState> = mutableState

    override fun handleAction(action: VolumeUiAction) {
        when (action) {
            is VolumeUiAction.VolumeAction -> {
                // The percent is divided by 100, so 40 becomes 0.4. A null volume sends a
                // VolumeRequest with null.
                connectSDKUseCase.repository.setVolume(
                    Community.VolumeRequest(
                        action.volume?.toDouble()?.div(100)
                    )
                )
            }
        }
    }
}
