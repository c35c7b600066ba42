package controller.sony.playstation.remote.features.storev2.home.view.latest

import app.base.ConnectionStatus
import co.garrebex.psstore.v2.model.StoreRegion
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

    private val mutableState = MutableStateFlow(LatestStoreState())

    override fun getMutableState() = mutableState

    // Read at call time; collect state to see later changes.
    val currentState: LatestStoreState
        get() = mutableState.value

    /**
     * Loads the tab for the store region saved in preferences. While it loads the status is
     * Loading; then Success with the page's data, or Error when the page could not be read.
     */
    suspend fun loadLatestStore() {
        val region = StoreRegion.fromCode(sharedPreferenceService.getRegionCode())
        updateState(currentState.copy(status = ConnectionStatus.Loading, storeRegion = region))
        val result = try {
            storeRepository.fetchLatestData(region)
        } catch (e: Exception) {
            Result.failure(e)
        }
        updateState(
            result.fold(
                onSuccess = { currentState.copy(status = ConnectionStatus.Success, data = it) },
                onFailure = { currentState.copy(status = ConnectionStatus.Error(it.message ?: "")) }
            )
        )
    }
}
