/*
 * Renders the store's collections screen from the state of a view model scoped to the activity.
 * CollectionsStoreView collects that state, starts one reload on first composition if nothing is
 * loaded or the saved region no longer matches the loaded one, and then picks a loading, error,
 * empty or grid layout from the connection status. On success the grid gets the header, category
 * and game sections, and CollectionsHeader draws a tappable banner that routes to the header's
 * next URL.
 */
package app.store.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.base.BaseView
import app.base.ConnectionStatus
import app.store.ui.routeQuery
import co.garrebex.psstore.v2.model.CollectionsTab
import coil.compose.AsyncImage
import coil.request.ImageRequest
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.features.storev2.home.view.collections.CollectionsStoreViewModel
import games.ui.SomethingWentWrong
import games.ui.LoadingIndicator
import games.ui.NoResultsFound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation2.Navigator
import ps.remote.play.playstation.controller.games.R
import theme.AppTypography
import theme.HeaderBackground
import theme.SubtitleColor

@Composable
fun CollectionsHeader(
    modifier: Modifier = Modifier,
    navigator: Navigator,
    data: CollectionsTab.CollectionsHeader,
) {
    // Background and clickable come before padding, so the 16dp inset is painted and tappable too;
    // with padding first, the touch target would shrink to the content.
    Box(
        modifier = modifier
            .background(HeaderBackground)
            .clickable {
                // Each tap passes the header's nextUrl to routeQuery for navigation.
                navigator.routeQuery(data.nextUrl)
            }
            .padding(16.dp),
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null title falls back to the fixed text, shown as MONTHLY PICKS; either way it
                // is uppercased and cut to one line.
                Text(
                    text = data.title?.uppercase() ?: "Monthly Picks".uppercase(),
                    maxLines = 1,
                    style = AppTypography.current.headline.copy(fontWeight = FontWeight.Bold),
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                    tint = Color(0xFF366EFF),
                )
            }
            // A missing subtitle becomes an empty string, so the Text is still laid out; it shows
            // at most two lines at 12sp and 70% alpha.
            Text(
                text = data.subtitle ?: "",
                maxLines = 2,
                style = AppTypography.current.body.copy(
                    color = SubtitleColor.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                ),
            )
            // aspectRatio(2f) makes the height half the width, e.g. 360dp wide gives 180dp tall;
            // Crop fills that box before the 8dp corners are clipped, and the ps5 drawable shows
            // while loading.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(data.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "Game Image",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .aspectRatio(2f)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(id = R.drawable.ps5_image),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * The view model is requested with MainActivity as owner, so screens in that activity share one
 * instance and its data outlives this composable; the cast requires a MainActivity host.
 */
@Composable
fun CollectionsStoreView(
    navigator: Navigator,
    model: CollectionsStoreViewModel = hiltViewModel(LocalContext.current as MainActivity),
) {
    // Collects only while the lifecycle is at least STARTED; each new state recomposes the
    // branches below.
    val state by model.state.collectAsStateWithLifecycle()
    val isLoading = remember { mutableStateOf(false) }

    // Keyed on Unit, so the check runs once per entry into composition, not on recompositions.
    LaunchedEffect(Unit) {
        // Reload when nothing is loaded yet or the selected store region has changed
        if (model.currentState.data == null ||
            model.sharedPreferenceService.getRegionCode() != model.currentState.storeRegion.code
        ) {
            // Launched in viewModelScope instead of the effect's scope, so the load keeps running
            // if the screen leaves composition.
            model.viewModelScope.launch(Dispatchers.Main) {
                model.loadCollections()
            }
        }
    }

    BaseView { paddingValues ->
        when (state.status) {
            // Default is the state's initial status, so a fresh state shows the centered spinner.
            ConnectionStatus.Default -> {
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingIndicator(modifier = Modifier.size(150.dp))
                }
            }

            is ConnectionStatus.Error -> {
                // Any Error status shows the same generic failure view.
                SomethingWentWrong(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                )
            }

            is ConnectionStatus.Success -> {
                // state is a delegated property and cannot be smart-cast, so the local copy lets
                // the null check hold.
                val data = state.data
                if (data != null) {
                    // With six fixed columns, an item's span sets how many share a row, e.g. span
                    // 2 gives three per row and span 6 fills it.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(6),
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .navigationBarsPadding(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        CollectionsGridContent(
                            categorySections = data.categorySections,
                            gameSections = data.gameSections,
                            header = data.header,
                            navigator = navigator,
                            isLoading = isLoading,
                        )
                    }
                } else {
                    // Success with no data counts as an empty result, not an error.
                    NoResultsFound(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize(),
                    )
                }
            }

            else -> {}
        }
    }
}
