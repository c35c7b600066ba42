package controller.sony.playstation.remote.features.products.presentation

import app.base.BaseViewModel
import app.base.ConnectionStatus
import app.base.BaseViewManager
import app.base.hideLoadingTask
import androidx.lifecycle.viewModelScope
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import products.ProductsAction
import products.ProductsState

class ProductsViewModel : BaseViewModel<ProductsState, Any, ProductsAction>() {
    private val mutableState = MutableStateFlow(ProductsState())
    val storeHelper = PSStoreHelper()
    val pageState = BaseViewManager()
    private var pagingJob: Job? = null

    override fun getMutableState(): MutableStateFlow<ProductsState> = mutableState

    val uiState: ProductsState
        get() = mutableState.value

    override fun handleAction(action: ProductsAction) {
        when (action) {
            // The grid's bottom was reached: the next page of the same search and filter.
            is ProductsAction.ApplyFilter -> if (pagingJob?.isActive != true) {
                pagingJob = viewModelScope.launch(Dispatchers.Main) {
                    fetchProducts(action.keySearch, action.filterStrategy, false)
                }
            }

            // A new search: the loading dialog shows while page 0 loads and replaces the list.
            is ProductsAction.SearchQuery -> viewModelScope.launch(Dispatchers.Main) {
                pagingJob?.cancel()
                pageState.showLoading()
                fetchProducts(action.keySearch, action.filterStrategy, true)
                hideLoadingTask(pageState)
            }
        }
    }

    /**
     * Loads a page of the saved store's products (PrefsStore store id) for the query and filter:
     * page 0 when resetting, else the one after the current, none once the last page is in.
     */
    suspend fun fetchProducts(keySearch: String?, filterStrategy: String?, resetPaging: Boolean) {
        val pageInfo = uiState.pageInfo
        if (!resetPaging && pageInfo.currentPage + 1 >= pageInfo.totalPages) return
        val regionCode = RegionCode.from(sharedPreferenceService.getStoreId())
        val page = withContext(Dispatchers.IO) {
            storeHelper.queryProduct(regionCode.code, filterStrategy, null, null, null, if (resetPaging) 0 else pageInfo.currentPage + 1, keySearch)
        }
        val products = if (resetPaging) page.data else uiState.products + page.data
        updateState(
            uiState.copy(
                status = if (products.isEmpty()) ConnectionStatus.Empty else ConnectionStatus.Success,
                regionCode = regionCode,
                products = products,
                pageInfo = page.pageInfo,
                keySearch = keySearch,
                filterStrategy = filterStrategy
            )
        )
    }
}
