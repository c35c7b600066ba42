/*
 * Backs the store screen with a StoreState flow for BaseViewModel and a tab index held as Compose
 * state.
 */
package controller.sony.playstation.remote.features.store.presentation

import androidx.compose.runtime.mutableStateOf
import app.base.BaseViewModel
import search.StoreState
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.flow.MutableStateFlow

class StoreViewModel : BaseViewModel<StoreState, Any, Any>() {
    /**
     * Starts from a default StoreState; getMutableState returns this same flow.
     */
    private val uiState = MutableStateFlow(StoreState())

    private val psStoreHelper = PSStoreHelper()
    // The selected store tab (StoreTab ordinal); StoreScreen reads and writes it.
    val selectedTab = mutableStateOf(0)

    override fun getMutableState() = uiState
    
}
