/*
 * Loads the full store catalogue one page at a time. A Load action starts one coroutine that
 * fetches the next page on the IO dispatcher and appends its products to the state. The paging
 * position comes from the current state's pageInfo, and the region is re-read from the stored
 * store id for every page.
 */
package controller.sony.playstation.remote.features.store.view.all

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.discount.DiscountStoreState as AllStoreState
import co.garrebex.psstore.model.Product
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllStoreViewModel : BaseViewModel<AllStoreState, Any, AllStoreAction>() {
    private val uiState = MutableStateFlow(AllStoreState())
    private val storeHelper = PSStoreHelper()
    /**
     * Kept so that a Load arriving while a fetch is still active is ignored instead of fetching
     * the same page twice.
     */
    private var loadJob: Job? = null

    override fun handleAction(action: AllStoreAction) {
        when (action) {
            AllStoreAction.Load -> {
                if (loadJob?.isActive == true) return
                loadJob = viewModelScope.launch(Dispatchers.Main) {
                    loadNextPage()
                }
            }
        }
    }

    override fun getMutableState() = uiState

    suspend fun loadNextPage() {
        val pageInfo = state.value.pageInfo
        // Stops once the last page is reached: currentPage 5 of totalPages 5 returns here, while 2
        // of 5 requests page 3.
        if (pageInfo.currentPage >= pageInfo.totalPages) return

        val regionCode = RegionCode.from(sharedPreferenceService.getStoreId())
        val page = withContext(Dispatchers.IO) {
            storeHelper.queryProduct(regionCode.code, page = pageInfo.currentPage + 1)
        }
        // Builds a new list with the old products first. If the query throws, this line is never
        // reached and the state stays as it was.
        val products: ArrayList<Product> = arrayListOf()
        products.addAll(state.value.products)
        products.addAll(page.data)
        updateState(
            state.value.copy(
                regionCode = regionCode, products = products, pageInfo = page.pageInfo
            )
        )
    }
}
