/*
 * Renders the Latest store tab. LatestStoreView reads state from the activity-scoped
 * LatestStoreViewModel, asks it to load when data is missing or the region has changed, and then
 * picks a view by connection status. On success it builds a three-column grid where every item
 * spans a full row: a pager over the first section's games, a spacer, and then one row per
 * section. GameSection draws that pager as one image per game, with a dot indicator under it that
 * follows the current page.
 */
package app.store.latest

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.base.BaseView
import app.base.ConnectionStatus
import co.garrebex.psstore.v2.model.LatestTab
import coil.compose.AsyncImage
import coil.request.ImageRequest
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.features.storev2.home.view.latest.LatestStoreViewModel
import games.ui.LoadingIndicator
import games.ui.NoResultsFound
import games.ui.SomethingWentWrong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation2.Navigator
import ps.remote.play.playstation.controller.games.R

/**
 * When gameList is empty, the pager has zero pages and the indicator row has no dots.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GameSection(modifier: Modifier = Modifier, navigator: Navigator, data: LatestTab.GameSectionData) {
    // The page count is passed as a lambda, so it is re-read from gameList instead of being fixed
    // at first composition.
    val pagerState = rememberPagerState(pageCount = {data.gameList.size})
    Column(
        modifier = modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Center
    ) {
        HorizontalPager(
            modifier = Modifier.fillMaxWidth().height(180.dp),
            state = pagerState
        ) { index ->
            val imageUrl = data.gameList[index].imageUrl
            val context = LocalContext.current
            val imageRequest = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build()
            // Each page is clickable, and its tap handler is built from that page's index.
            AsyncImage(
                model = imageRequest,
                contentDescription = "Game Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = GameDetailClickAction(data, index, navigator)),
                placeholder = painterResource(R.drawable.ps5_image),
                contentScale = ContentScale.Crop
            )
        }
        Row(
            Modifier
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // There is one dot per game. The dot matching pagerState.currentPage is solid blue and
            // the rest are half-transparent.
            repeat(data.gameList.size) { iteration ->
                val color = if (pagerState.currentPage == iteration) Color(0xFF366EFF) else Color(0x80445379)
                // Padding comes after size, so each dot is a 4dp circle inside an 8dp slot.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .padding(2.dp)
                        .background(color, CircleShape)
                )
            }
        }
    }
}

/**
 * The ViewModel uses MainActivity as its store owner, so every screen of that activity shares it;
 * the context cast requires a MainActivity.
 */
@Composable
fun LatestStoreView(navigator: Navigator,
                    model: LatestStoreViewModel = hiltViewModel(viewModelStoreOwner = (LocalContext.current as MainActivity))) {
    val uiState by model.state.collectAsStateWithLifecycle()
    // The effect is keyed on Unit, so the check runs once each time this view enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit){
        // A reload happens when nothing is loaded yet, or when the region code in preferences
        // differs from the state's storeRegion code.
        if (model.currentState.data == null || model.sharedPreferenceService.getRegionCode() != model.currentState.storeRegion.code) {
            // The load runs in viewModelScope rather than the effect's scope, so it keeps going if
            // this view leaves composition.
            model.viewModelScope.launch(Dispatchers.Main) {
                model.loadLatestStore()
            }
        }
    }
    // Any status not matched below draws nothing.
    BaseView(content = {
        when (val status = uiState.status) {
            ConnectionStatus.Loading -> {
                Box(modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    LoadingIndicator(Modifier.size(150.dp))
                }
            }
            is ConnectionStatus.Error -> SomethingWentWrong(modifier = Modifier.fillMaxSize())
            is ConnectionStatus.Success -> {
                val data = uiState.data
                // A success with null data is shown as no results, not as an error.
                if (data != null) {
                    val gameSections = data.gameSections
                    // Every item spans all three columns, so the grid behaves as a single column
                    // of full-width rows spaced 8dp apart.
                    LazyVerticalGrid (columns = GridCells.Fixed(3),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)){
                        // The first section feeds this pager and also shows up as row 0 below,
                        // because the rows cover every index.
                        item(span = EmptySpacingItem) {
                            GameSectionItem(gameSections, navigator)(this)
                        }
                        // The small native ad under the pager, across all three columns.
                        item(span = EmptyRowSpacing, content = StoreItemComposables.spacerItem)
                        // Each section gets one full-width row. No key is given, so rows are
                        // identified by position, and every row's contentType is null.
                        items(
                            gameSections.size,
                            span = SectionItemWrapper(SectionItemSpacing, gameSections),
                            contentType = ItemKeyLookup(NullItemKeyProvider, gameSections)
                        ) { index ->
                            GameSectionRow(gameSections, navigator)(this, index)
                        }
                    }
                } else {
                    NoResultsFound(modifier = Modifier.padding(it).fillMaxSize())
                }
            }
            else -> {}
        }
    })
}
