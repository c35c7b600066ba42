package controller.sony.playstation.remote.features.tvcast.presentation

import app.base.BaseViewModel
import app.connect.ConnectSdkViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.tvcast.ui.TVCastState

class TVCastViewModel(
    private val connectSDKUseCase: ConnectSdkViewModel
) : BaseViewModel<TVCastState, Any, Any>() {

    /**
     * Starts from a default TVCastState; this class overrides nothing else.
     */
    override val mutableState: MutableStateFlow<TVCastState> = MutableStateFlow(TVCastState())

}
