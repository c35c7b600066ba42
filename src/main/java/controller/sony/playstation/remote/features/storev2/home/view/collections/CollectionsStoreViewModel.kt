package controller.sony.playstation.remote.features.storev2.home.view.collections

import app.base.BaseViewModel
import app.store.collections.CollectionsStoreState
import co.garrebex.psstore.v2.repository.StoreRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Starts from a default CollectionsStoreState.
 */
class CollectionsStoreViewModel(
    private val storeRepository: StoreRepository
) :
    BaseViewModel<CollectionsStoreState, Any, Any>() {

    override val mutableState = MutableStateFlow(CollectionsStoreState())

    /**
     * Reads the flow's value at call time; collect mutableState to see later changes.
     */
    fun currentState(): CollectionsStoreState = mutableState.value
}
