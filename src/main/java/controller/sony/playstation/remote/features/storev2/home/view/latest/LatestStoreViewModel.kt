package controller.sony.playstation.remote.features.storev2.home.view.latest

import app.base.BaseViewModel
import app.store.latest.LatestStoreState
import co.garrebex.psstore.v2.repository.StoreRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts from a default LatestStoreState.
 */
class LatestStoreViewModel(
    private val storeRepository: StoreRepository
) :
    BaseViewModel<LatestStoreState, Any, Any>() {

    override val mutableState = MutableStateFlow(LatestStoreState())

    /**
     * Reads the flow's value at call time; collect mutableState to see later changes.
     */
    fun currentState(): LatestStoreState = mutableState.value
}
