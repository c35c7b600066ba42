/*
 * Shows a searchable two-column product grid backed by ProductsViewModel. On first entry, an idle
 * view model receives the passed search key and filter and then a SearchQuery. After that, typing
 * a search sends SearchQuery and keeps the current filter, while reaching the grid's bottom sends
 * ApplyFilter with the current key and filter. The grid reads products from the view model's
 * collected state and is replaced by a placeholder only when the status is Empty and no products
 * are present.
 */
package products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.ConnectionStatus
import app.base.BaseView
import app.dialog.NavigatorHeader
import app.store.all.onBottomReached
import controller.sony.playstation.remote.features.products.presentation.ProductsViewModel
import navigation2.Navigator
import search.SearchBar
import coil.compose.AsyncImage
import theme.AppTypography
import theme.HeightSpacer

@Composable
fun EmptyResults() {
    // Centered placeholder with the empty-state image loaded from the app's assets, a heading and
    // a hint.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeightSpacer(150.dp)
        val imagePath = "file:///android_asset/images/img_search_empty_state.png"
        AsyncImage(
            model = imagePath,
            contentDescription = "",
            modifier = Modifier.size(160.dp)
        )
        // The heading is upper-cased when it is drawn, so the literal stays lower case.
        Text("no results found".uppercase(), style = AppTypography.createTypography().heading)
        Text("Try another search.", style = AppTypography.createTypography().body)

    }
}

@Composable
fun ProductsView(
    navigator: Navigator,
    title: String,
    keySearch: String?,
    filterStrategy: String?,
    viewModel: ProductsViewModel = hiltViewModel(),
) {
    // Collecting the state flow makes this composable recompose on every new state, and uiState
    // reads the latest value through the holder.
    val uiStateHolder = viewModel.state.collectAsState()
    val uiState by uiStateHolder
    val status = viewModel.pageState

    // The Idle check makes the initial search happen only once; a view model that already left
    // Idle keeps its results when the effect runs again.
    LaunchedEffect(true) {
        if (viewModel.uiState.status == ConnectionStatus.Idle) {
            // The key and filter are stored before the search, so later ApplyFilter calls can read
            // them back from the state.
            viewModel.updateState(
                viewModel.uiState.copy(
                    keySearch = keySearch,
                    filterStrategy = filterStrategy
                )
            )
            // SearchQuery needs a non-null key, so a null key becomes an empty string.
            viewModel.applyAction(ProductsAction.SearchQuery(keySearch ?: "", filterStrategy))
        }
    }
    BaseView(
        viewManager = status,
        topBar = {
            NavigatorHeader.showHeader(
                navigator = navigator, title = title
            )
        }) { innerPadding ->
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                val state = rememberLazyGridState()
                // The key falls back to the composable's argument when the state holds none, and
                // the filter comes only from the state.
                state.onBottomReached(buffer = 0) {
                    viewModel.applyAction(
                        action = ProductsAction.ApplyFilter(
                            keySearch = uiState.keySearch ?: keySearch,
                            filterStrategy = uiState.filterStrategy
                        )
                    )
                }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the initial text uses the argument. A submitted search sends the typed
                    // text with the filter already in the state.
                    SearchBar(
                        initialText = keySearch ?: "",
                        onSearch = { text ->
                            viewModel.applyAction(
                                action = ProductsAction.SearchQuery(
                                    keySearch = text,
                                    filterStrategy = uiState.filterStrategy
                                )
                            )
                        }
                    )

                    HeightSpacer()

                    // Both conditions are required, so an empty list under any other status still
                    // shows the (empty) grid instead of the placeholder.
                    if (uiState.products.isEmpty() && uiState.status == ConnectionStatus.Empty) {
                        EmptyResults()
                    } else {

                        // The lambda is remembered per state holder, and it reads uiState.products
                        // when the grid runs it, so newly loaded products still appear.
                        val productListItems: LazyGridScope.() -> Unit = remember(uiStateHolder, navigator) {
                            {
                                val products = uiState.products
                                // One grid item is created per product, and productGridItem uses
                                // the index to pick that product.
                                items(products.size, itemContent = productGridItem(products, navigator))
                            }
                        }

                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp, vertical = 0.dp),
                            state = state,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(28.dp),
                            content = productListItems
                        )
                    }
                }
            }
            // The spacer matches BaseView's bottom inner padding, so the grid is not laid out
            // under that area.
            HeightSpacer(height = innerPadding.calculateBottomPadding())
        }
    }
}
