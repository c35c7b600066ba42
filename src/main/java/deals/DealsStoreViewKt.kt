/*
 * Renders the deals screen from the view model's state flow, starting a deals load when it first
 * enters composition. Each status change recomposes the view: Loading shows a centred spinner,
 * Error shows an error screen, and any other status shows either the deals grid or, with null
 * data, a no-results screen. The grid has three fixed columns. From top to bottom it shows the
 * first category section's first three categories, a full-width ad, one full-width row per game
 * section, then the last category section under a full-width title. Category and game-row clicks
 * route the navigator to the clicked item's URL.
 */
package deals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.compose.foundation.layout.navigationBarsPadding
import app.base.BaseView
import app.base.ConnectionStatus
import app.store.ui.routeQuery
import co.garrebex.psstore.v2.model.CategoryModel
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.features.storev2.home.view.deals.DealsStoreViewModel
import games.ui.GameRow
import games.ui.LoadingIndicator
import games.ui.NoResultsFound
import games.ui.SomethingWentWrong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation2.Navigator

@Composable
fun DealsStoreView(
    navigator: Navigator,
    model: DealsStoreViewModel = hiltViewModel(LocalContext.current as MainActivity),
) {
    // Collects the state only while the lifecycle is at least started, and recomposes this view on
    // each new value.
    val state by model.state.collectAsStateWithLifecycle()

    // The Unit key runs this block once each time the view enters composition, not on
    // recomposition, so it reads model.currentState directly rather than the collected state.
    LaunchedEffect(Unit) {
        // Reloads when nothing is cached or the saved region code differs from the state's region;
        // a view whose region and data already match skips the load.
        if (model.currentState.data == null || model.sharedPreferenceService.getRegionCode() != model.currentState.storeRegion.code) {
            // Launching in viewModelScope lets the load keep running if this view leaves
            // composition before it finishes.
            model.viewModelScope.launch(Dispatchers.Main) { model.loadDeals() }
        }
    }

    // BaseView passes in paddingValues; the grid below uses its own padding instead of
    // paddingValues.
    BaseView(
        content = { paddingValues ->
            when (state.status) {
                ConnectionStatus.Loading -> {
                    Box(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        LoadingIndicator(
                            modifier = Modifier.size(150.dp),
                        )
                    }
                }

                is ConnectionStatus.Error -> {
                    SomethingWentWrong(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize(),
                    )
                }

                // Success case
                else -> {
                    // Copying into a local val allows the smart cast to non-null in the branch
                    // below.
                    val dealsData = state.data
                    if (dealsData != null) {
                        val gameSections = dealsData.gameSections
                        val categorySections = dealsData.categorySections
                        // With three fixed columns, a span of 3 fills a whole row and a span of 1
                        // takes a third of it.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .navigationBarsPadding()
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Three categories at span 1 fill exactly one row; a section with
                            // fewer leaves that row partly empty, and no category section skips
                            // the row.
                            categorySections
                                .firstOrNull()
                                ?.let { categorySection ->
                                    val onCategoryClick: (CategoryModel) -> Unit = { model ->
                                        val searchUrl = model.detailUrl
                                        navigator.routeQuery(searchUrl)
                                    }
                                    // The first section shows only its first three categories
                                    items(
                                        items = categorySection.categoryList.take(3),
                                        span = { GridItemSpan(1) },
                                    ) { category ->
                                        CategoryItem(
                                            category = category,
                                            onClick = onCategoryClick,
                                        )
                                    }
                                }

                            // The ad is added even when no category row was added above it.
                            item(
                                span = ItemSpacingProvider,
                                content = ComposableCache.composableCache,
                            )

                            // GameSectionSpacingProvider gives every game section a span of 3, so
                            // each row sits alone across the grid.
                            items(
                                items = gameSections,
                                span = GameSectionSpacingProvider,
                            ) { section ->
                                GameRow(
                                    modifier = Modifier.fillMaxWidth(),
                                    navigator,
                                    section.categoryName,
                                    section.gameList,
                                ) {
                                    // Tapping the row's header action opens the section's category
                                    // URL, not a single game.
                                    val searchUrl = section.categoryUrl
                                    navigator.routeQuery(searchUrl)
                                }
                            }

                            // With only one category section, this is the same section as the
                            // first, so its first three categories appear both at the top and
                            // again here.
                            categorySections
                                .lastOrNull()
                                ?.let { section ->
                                    val title = section.title ?: ""
                                    // Same routing as the top categories: the clicked category's
                                    // detail URL goes to routeQuery.
                                    val onCategoryClick: (CategoryModel) -> Unit = { model ->
                                        val searchUrl = model.detailUrl
                                        navigator.routeQuery(searchUrl)
                                    }
                                    // The title takes the full row, so the categories below start
                                    // on a fresh row; a null title shows as an empty string.
                                    item(span = { GridItemSpan(3) }) {
                                        CategoryTitle(title = title)
                                    }
                                    // No span is given, so each category takes one column; for
                                    // example, seven categories fill rows of 3, 3 and 1.
                                    items(section.categoryList) { category ->
                                        CategoryItem(
                                            category = category,
                                            onClick = onCategoryClick,
                                        )
                                    }
                                }
                        }
                    } else {
                        // Show NoResultsFound if dealsData is null
                        NoResultsFound(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize(),
                        )
                    }
                }
            }
        },
    )
}
