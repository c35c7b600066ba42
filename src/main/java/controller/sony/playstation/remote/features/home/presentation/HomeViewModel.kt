/*
 * Holds home screen state in a MutableStateFlow exposed to BaseViewModel, plus a Compose state for
 * the selected tab that starts at NavTarget.Home.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.runtime.mutableStateOf
import app.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.devices.ConnectedDeviceStore
import remote.control.NavTarget

class HomeViewModel : BaseViewModel<HomeState, Any?, HomeAction>() {

    val currentTab = mutableStateOf(NavTarget.Home)

    private val mutableState = MutableStateFlow(HomeState())
    override fun getMutableState(): MutableStateFlow<HomeState> = mutableState

    override fun handleAction(action: HomeAction) {
        when (action) {
            HomeAction.Reset -> {
                // setDevice clears the field and the observable state under one lock.
                ConnectedDeviceStore.setDevice(null)
                // Reset clears the stored device first and only then emits a null event.
                sendEvent(null)
            }
        }
    }

}
