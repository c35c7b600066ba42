/*
 * Shows a two-column grid of games for either a keyword search or a category, picked by parsing a
 * route string into a SearchType. The parsed type is sent once to GameListViewModel as an Init
 * action, and the collected state's status then picks between a loading indicator, an error view,
 * an empty-results view or the grid. Keyword searches also show a search field: submitting it
 * sends a Search action and scrolls the grid back to the top. Reaching the bottom of the grid
 * sends LoadMore. An unrecognised string, or a null result from Init, makes the screen navigate
 * up.
 */
package controller.sony.playstation.remote.features.storev2.game_list.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.BaseView
import app.base.ConnectionStatus
import app.dialog.NavigatorHeader
import search.SearchType
import app.store.all.onBottomReached
import app.store.ui.SearchField
import app.store.ui.routeQuery
import games.ui.GameCard
import games.ui.LoadingIndicator
import games.ui.NoResultsFound
import games.ui.SomethingWentWrong
import kotlinx.coroutines.launch
import navigation2.Navigator
import theme.HeightSpacer

@Composable
fun GameListView(
    navigator: Navigator,
    searchTypeString: String,
    model: GameListViewModel = hiltViewModel()
) {
    // Convert string to SearchType
    val searchType = remember(searchTypeString) {
        // Recomputed only when searchTypeString changes. For example, "keyword=zelda" becomes
        // Keyword("zelda"), "categoryUrl=abc" becomes Category("abc"), and any other string
        // becomes null. The prefix is checked first, so substringAfter always finds its delimiter
        // and its fallback argument is never used.
        derivedStateOf {
            when {
                searchTypeString.startsWith("keyword=") -> {
                    SearchType.Keyword(searchTypeString.substringAfter("keyword=", searchTypeString))
                }
                searchTypeString.startsWith("categoryUrl=") -> {
                    SearchType.Category(searchTypeString.substringAfter("categoryUrl=", searchTypeString))
                }
                else -> null
            }
        }
    }

    // Scope tied to this composition; the onSearch callback is not a composable context, so it
    // needs this scope to launch scrollToItem.
    val scope = rememberCoroutineScope()
    
    // Collect the view model's state
    val state by model.state.collectAsStateWithLifecycle()
    // The grid reads the same state for its load-more footer.
    val gridState = rememberUpdatedState(state)

    // Handle intent when searchType changes
    LaunchedEffect(searchType.value) {
        // The effect restarts whenever the parsed search type changes, so Init is sent again only
        // for a new type, not on every recomposition.
        if (searchType.value != null) {
            // Leave the screen when the action yields no result
            if (model.handleAction(GameListAction.Init(searchType.value!!)) == null) {
                navigator.navigateUp()
            }
        } else {
            // A string with neither prefix leaves the screen straight away.
            navigator.navigateUp()
        }
    }

    // Get title from state
    val title by remember(searchType.value, state.data?.title) {
        // A title from the loaded data wins. Without one, a Category type gives "Category", and a
        // keyword or null type gives "Search".
        derivedStateOf {
            state.data?.title ?: when {
                searchType.value is SearchType.Category -> "Category"
                else -> "Search"
            }
        }
    }
    
    var searchText by remember {
        // Seeded once from the keyword query. The remember has no key, so a later change of search
        // type does not reset the text.
        mutableStateOf((searchType.value as? SearchType.Keyword)?.query ?: "")
    }
    BaseView(
        topBar = {
            NavigatorHeader(navigator, title)
        },
        content = {
            Column {
                Box(modifier = Modifier.weight(1f)) {
                    // One grid state is shared by three users: the search callback that scrolls to
                    // item 0, the bottom-reached handler, and the grid itself.
                    val listState = rememberLazyGridState()
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only keyword searches show the field; category lists cannot be
                        // re-queried here.
                        if (searchType.value is SearchType.Keyword) {
                            SearchField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 10.dp)
                                    .fillMaxWidth()
                                    .height(40.dp),
                                value = searchText,
                                onSearch = { newText ->
                                    searchText = newText
                                    if (searchText.isNotBlank()) {
                                        model.handleAction(GameListAction.Search(searchText))
                                        scope.launch {
                                            listState.scrollToItem(0)
                                        }
                                    }
                                }
                            )
                        }

                        // Any status other than these three renders nothing below the search
                        // field.
                        when (state.status) {
                            ConnectionStatus.Loading -> {
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    LoadingIndicator(Modifier.size(150.dp))
                                }
                            }

                            is ConnectionStatus.Error -> {
                                SomethingWentWrong(Modifier.weight(1f))
                            }

                            is ConnectionStatus.Success -> {
                                // A Success with null data or an empty game list falls through the
                                // elvis operator to NoResultsFound.
                                state.data?.takeIf { it.gameList.isNotEmpty() }?.let { category ->
                                    listState.onBottomReached {
                                        // Reads the current search type when the bottom is
                                        // reached; a null type sends nothing.
                                        searchType.value?.let { model.handleAction(GameListAction.LoadMore(it)) }
                                    }
                                    val gameList = category.gameList
                                    // The grid content also receives gridState, so its load-more
                                    // footer follows the latest state.
                                    LazyVerticalGrid(
                                        columns = GridCells.Fixed(2),
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 16.dp),
                                        state = listState,
                                        verticalArrangement = Arrangement.spacedBy(12.dp),
                                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                                        content = GameListGridContent(gameList, navigator, gridState)
                                    )
                                } ?: NoResultsFound(Modifier.weight(1f))
                            }

                            else -> {}
                        }
                    }
                }
                // Applies the bottom padding that BaseView passes to its content, keeping the list
                // clear of that area.
                HeightSpacer(it.calculateBottomPadding())
            }
        }
    )
}
