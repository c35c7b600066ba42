package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.runtime.mutableStateOf
import app.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.devices.ConnectedDeviceStore
import remote.control.NavTarget

/**
 * Holds the home screen state, which starts as HomeState(), and handles HomeAction events.
 */
class HomeViewModel : BaseViewModel<HomeAction, HomeState>() {

    /**
     * Starts on NavTarget.Home.
     */
    val tabState = mutableStateOf(NavTarget.Home)

    override fun createInitialState(): MutableStateFlow<HomeState> = MutableStateFlow(HomeState())

    override fun handleAction(action: HomeAction) {
        when (action) {
            HomeAction.Reset -> {
                // Clears both fields under one lock, so code synchronizing on ConnectedDeviceStore
                // never sees just one of them cleared.
                synchronized(ConnectedDeviceStore) {
                    ConnectedDeviceStore.device = null
                    ConnectedDeviceStore.connectionState.value = null
                }
                // Posts a null effect only after the store is cleared.
                effects().post(null)
            }
        }
    }

}
