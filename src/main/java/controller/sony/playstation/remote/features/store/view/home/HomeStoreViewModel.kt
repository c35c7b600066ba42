/*
 * Holds the home store screen's state, starting from an empty HomeStoreState handed to
 * BaseViewModel through getMutableState, and creates its own PSStoreHelper.
 */
package controller.sony.playstation.remote.features.store.view.home

import app.base.BaseViewModel
import app.home2.HomeStoreState
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.flow.MutableStateFlow

class HomeStoreViewModel : BaseViewModel<HomeStoreState, Any, Any>() {
    private val uiState = MutableStateFlow(HomeStoreState())
    private val storeHelper = PSStoreHelper()

    override fun getMutableState() = uiState

}
