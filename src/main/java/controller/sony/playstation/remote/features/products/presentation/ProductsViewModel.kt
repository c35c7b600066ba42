package controller.sony.playstation.remote.features.products.presentation

import app.base.BaseViewModel
import app.base.ConnectionStatus
import app.base.ViewManager
import app.discovery.MiscUtils
import co.garrebex.psstore.model.Page
import co.garrebex.psstore.model.PageInfo
import co.garrebex.psstore.model.Product
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.network.PSStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import products.ProductsAction
import products.ProductsState

class ProductsViewModel : BaseViewModel<ProductsState, ProductsAction, Any>() {
    private val uiState = MutableStateFlow(ProductsState())
    private val storeHelper = PSStoreHelper()
    val pageState = ViewManager()

    override fun getMutableState(): MutableStateFlow<ProductsState> {
        return uiState
    }

    override fun handleAction(action: ProductsAction) {
        when (action) {
            is ProductsAction.ApplyFilter -> MiscUtils.getViewModelScope(this).launch(Dispatchers.Main) {
                // The stored sort is passed as the query. filterBy travels in the region argument,
                // which is only written back to filterBy and never used for the fetch.
                processFetchPage(getUiState().sort, action.filterBy, true)
            }

            is ProductsAction.SearchQuery -> MiscUtils.getViewModelScope(this).launch(Dispatchers.Main) {
                processFetchPage(action.query, getUiState().filterBy, true)
            }

            else -> Unit
        }
    }

    fun getUiState(): ProductsState {
        return uiState.value
    }

    private suspend fun ProductsViewModel.processFetchPage(
        query: String?, region: String?, isLoadMore: Boolean
    ) {
        val pageInfo = getUiState().pageInfo
        // Fetches only while pages remain or on load-more. If currentPage equals totalPages and
        // isLoadMore is false, nothing runs and status stays unchanged.
        if (pageInfo.currentPage < pageInfo.totalPages || isLoadMore) {
            updateState(getUiState().copy(status = ConnectionStatus.Loading))


            val prefs = getSharedPreferenceService()

            val storeRegion = prefs.getStoreId()

            // Region comes from the saved store id; RegionCode.Unknown selects the region-less
            // endpoint.
            val regionData = RegionCode.from(storeRegion)
            // The network call runs on IO, and the state updates after it return to Main, where
            // the coroutine was launched.
            val page = withContext(Dispatchers.IO) {
                fetchProducts(
                    isLoadMore, pageInfo, query, regionData)

            }

            val productList = arrayListOf<Product>()
            if (!isLoadMore) {
                productList.addAll(getUiState().products)
            }

            productList.addAll(page.data)

            updateState(
                getUiState().copy(
                    status = ConnectionStatus.Success,
                    region = regionData,
                    products = productList,
                    pageInfo = page.pageInfo,
                    sort = query,
                    filterBy = region
                )
            )
        }
    }

    /**
     * Load-more requests the next page (currentPage 3 requests 4); otherwise it requests page 1. A
     * null query is sent as "".
     */
    private fun fetchProducts(
        isLoadMore: Boolean, pageInfo: PageInfo, query: String?, region: RegionCode
    ): Page {
        val page: Page

        if (region == RegionCode.Unknown) {
            page = storeHelper.fetchProducts(
                if (isLoadMore) pageInfo.currentPage + 1 else 1, query ?: ""
            )
        } else {
            page = storeHelper.fetchProductsByRegion(
                region = region,
                page = if (isLoadMore) pageInfo.currentPage + 1 else 1,
                query = query ?: ""
            )
        }
        return page
    }
}
