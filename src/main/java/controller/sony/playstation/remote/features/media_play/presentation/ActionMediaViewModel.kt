/*
 * Holds the media-play screen's ActionMediaState in a MutableStateFlow, which BaseViewModel
 * reaches through getMutableState, next to the ConnectSdkViewModel passed in.
 */
package controller.sony.playstation.remote.features.media_play.presentation

import app.base.BaseViewModel
import app.connect.ConnectSdkViewModel
import app.mediaplay.coroutines.ActionMediaState
import kotlinx.coroutines.flow.MutableStateFlow

class ActionMediaViewModel(val connectSDKUseCase: ConnectSdkViewModel) :  BaseViewModel<ActionMediaState, Any, Any>() {
    private val mutableState = MutableStateFlow(ActionMediaState())
    override fun getMutableState(): MutableStateFlow<ActionMediaState> {
        return mutableState
    }

    val TAG = ActionMediaViewModel::class.java.simpleName
}
