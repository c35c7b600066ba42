/*
 * Loads the discounted store listing one page at a time by passing "discount" to the same product
 * query, then appends each page's products to the state. A Load action launches a coroutine on
 * Main. loadNextPage guards itself with a busy flag and with the page counters in pageInfo.
 */
package controller.sony.playstation.remote.features.store.view.discount

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.discount.DiscountStoreState
import co.garrebex.psstore.model.Product
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscountStoreViewModel :
    BaseViewModel<DiscountStoreState, Any, DiscountStoreAction>() {

    private val uiState = MutableStateFlow(DiscountStoreState())

    private val storeHelper = PSStoreHelper()

    /**
     * Set before the query and cleared in finally. A second call made while a query is in flight
     * returns early, and a failed query does not leave loading blocked.
     */
    private var isLoading = false

    override fun getMutableState() = uiState

    override fun handleAction(action: DiscountStoreAction) {
        when (action) {
            DiscountStoreAction.Load -> {
                viewModelScope.launch(Dispatchers.Main) {
                    loadNextPage()
                }
            }
        }
    }

    suspend fun loadNextPage() {
        if (isLoading) return
        val pageInfo = state.value.pageInfo
        // There is nothing more to fetch once currentPage reaches totalPages, for example page 3
        // of 3.
        if (pageInfo.currentPage >= pageInfo.totalPages) return
        isLoading = true

        val regionCode = RegionCode.from(sharedPreferenceService.getStoreId())
        val page = try {
            withContext(Dispatchers.IO) {
                storeHelper.queryProduct(regionCode.code, "discount", page = pageInfo.currentPage + 1)
            }
        } finally {
            isLoading = false
        }
        // Append new products to existing list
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
