package controller.sony.playstation.remote.features.storev2.home.view.deals

import app.base.BaseViewModel
import co.garrebex.psstore.v2.repository.StoreRepository
import deals.DealsStoreState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts from a default DealsStoreState.
 */
class DealsStoreViewModel(
    private val storeRepository: StoreRepository,
) : BaseViewModel<DealsStoreState, Any, Any>() {


    override val mutableState = MutableStateFlow(DealsStoreState())

    /**
     * Reads the flow's value at call time; collect mutableState to see later changes.
     */
    fun currentState(): DealsStoreState = mutableState.value
}
