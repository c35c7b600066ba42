/*
 * Shows a game's detail screen for a store path. When psUrl changes and is non-empty,
 * GameDetailView asks the view model's repository for the detail and writes either Success with
 * the data or Error into the view model's state. It collects that state with lifecycle awareness
 * and picks a loading, error, empty or content screen from the status. GameDetailContent lays out
 * the banner, buy banner, legal info, specifications and editions in one scrolling column, and
 * builds share and open-page actions from the same psUrl.
 */
package app.gamedetail

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.base.BaseView
import app.base.ConnectionStatus
import app.gamedetails.BuyBanner
import app.gamedetails.EditionsList
import app.gamedetails.GameSpecifications
import app.gamedetails.LoadingScreen
import app.gamedetails.renderGameBanner
import app.gamedetails.renderLegalInfo
import timber.log.Timber
import co.garrebex.psstore.v2.model.GameDetail
import controller.sony.playstation.remote.features.storev2.game_detail.GameDetailViewModel
import games.ui.NoResultsFound
import games.ui.SomethingWentWrong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation2.Navigator

@Composable
internal fun GameDetailContent(modifier: Modifier = Modifier, navigator: Navigator, gameDetail: GameDetail, psUrl: String) {
    val context = LocalContext.current
    // Share action: sends a plain-text ACTION_SEND intent whose text is the store page URL, a
    // blank line, then an app-listing link built from this app's package name. removePrefix makes
    // "/game/x" and "game/x" give the same URL with no double slash.
    val onShareClick = {
        val shareText = "https://store.playstation.com/${psUrl.removePrefix("/")}"
        val appPackageName = context.packageName
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                shareText + "\n\n" + "Check out the App at: https://play.google.com/store/apps/details?id=$appPackageName"
            )
            type = "text/plain"
        }
        context.startActivity(sendIntent)
    }

    // Opens the store page in whichever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets the
    // start work even when the context is not an Activity. Any throwable, such as no app handling
    // the URL, is logged instead of crashing the screen.
    val launchGameDetailPage = {
        val url = "https://store.playstation.com/${psUrl.removePrefix("/")}"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ContextCompat.startActivity(context, intent, null)
        } catch (e: Throwable) {
            Timber.tag("PlayStoreLauncher")
            Timber.e(e)
        }
    }

    // Only this outer column scrolls; the inner fillMaxSize column is measured inside it.
    Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(bottom = 8.dp)) {
        // The banner receives the share action, while the buy banner below receives the open-page
        // action.
        renderGameBanner(modifier = Modifier.fillMaxWidth(), navigator, gameBanner = gameDetail.gameBanner, onShareClick)
        Column(modifier = Modifier.fillMaxSize()) {
            BuyBanner(modifier = Modifier.padding(top = 24.dp).fillMaxWidth(), gameBanner = gameDetail.gameBanner, launchGameDetailPage)
            renderLegalInfo(modifier = Modifier.padding(top = 24.dp).fillMaxWidth(), gameLegalInfo = gameDetail.gameLegalInfo)
            GameSpecifications(modifier = Modifier.padding(top = 24.dp).fillMaxWidth(), gameSpecification = gameDetail.gameSpecification)
            EditionsList(modifier = Modifier.padding(top = 24.dp).fillMaxWidth(), editions = gameDetail.gameEditions)
        }
    }
}

@Composable
fun GameDetailView(navigator: Navigator, psUrl: String, viewModel: GameDetailViewModel = hiltViewModel()) {

    // Keyed on psUrl, so the fetch runs again only when the path changes, not on every
    // recomposition. An empty path fetches nothing and leaves the state as it is.
    LaunchedEffect(psUrl) {
        // Fetch game detail when the screen is loaded
        if(psUrl.isNotEmpty()) {
            // Launched in viewModelScope, so the request keeps running if this effect leaves
            // composition. It runs on Main so the state update happens on the UI thread.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val result = viewModel.repository.fetchGameDetail(psUrl)

                if (result.isSuccess) {
                    val gameDetail = result.getOrNull()
                    // Copies the current state so its other fields are kept. Data can still be
                    // null on success, which the Success branch shows as no results.
                    viewModel.updateState(
                        viewModel.state.value.copy(status = ConnectionStatus.Success, data = gameDetail)
                    )
                } else {
                    // On failure the previous data is kept and only the status changes, so the
                    // error screen is shown.
                    viewModel.updateState(viewModel.state.value.copy(status = ConnectionStatus.Error("")))
                }
            }
        }
    }

    val state = viewModel.state.collectAsStateWithLifecycle()

    @Composable
    fun Screen(paddingValues: PaddingValues) {
        val modifier = Modifier.padding(paddingValues).fillMaxSize()
        // Loading and Success are matched by equality, Error by type since it carries a message.
        when (state.value.status) {
            ConnectionStatus.Loading -> {
                LoadingScreen(modifier = modifier, navigator)
            }
            is ConnectionStatus.Error -> {
                // Uses a fresh modifier, so the padding values from BaseView are not applied here.
                SomethingWentWrong(modifier = Modifier.fillMaxSize(), subtitle = "Go Back", onCtaButton = { navigator.navigateUp() })
            }
            ConnectionStatus.Success -> {
                state.value.data?.let {
                    GameDetailContent(modifier = modifier, navigator, gameDetail = it, psUrl)
                } ?: run {
                    NoResultsFound(modifier = modifier, subtitle = "Go Back", onCtaButton = { navigator.navigateUp() })
                }
            }
            // Idle until the fetch starts: the loading screen instead of a blank page.
            else -> LoadingScreen(modifier = modifier, navigator)
        }
    }

    // BaseView supplies the padding values that Screen applies to its content.
    BaseView {
        Screen(it)
    }
}
