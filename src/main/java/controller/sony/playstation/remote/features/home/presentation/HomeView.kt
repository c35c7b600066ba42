/*
 * Hosts the portrait home screen, which pairs a horizontal pager with a bottom bar and a centred
 * add button over a background image and a banner ad. The pager shows the home content or the
 * settings view. The selected tab lives in the view model's tab state, and a snapshot flow turns
 * each change into a screen-tracking call and a pager jump. Back presses and lifecycle resumes are
 * handled here. Back either returns to the home tab or asks remote config whether to open the exit
 * screen, and a resume can open the subscription screen once. HomeContent stacks the limit-ad
 * section, the home screen and a two-column item grid.
 */
package controller.sony.playstation.remote.features.home.presentation

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ads.limit.AdViewEvent
import ads.limit.BannerAdSection
import analytics.MLAnalysis
import com.google.gson.Gson
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel
import app.nav.destinations.ExitScreen
import app.nav.destinations.SubscriptionScreenDestination
import app.home.HomeScreen
import feedback2.LimitAdSection
import home.BottomNavBar
import image.AssetImage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation2.Navigator
import app.remoteconfig.RemoteConfigReader
import scaffold.AppScaffold
import remote.control.NavTarget
import remote.control.RemoteMode
import settings.settingView
import theme.FabContentColor
import theme.HomeBackgroundColor
import theme.VerticalSpacer

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeView(
    isCompact: Boolean,
    navigator: Navigator,
    viewModel: HomeViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(LocalContext.current as MainActivity),
    premiumViewModel: AppPremiumViewModel = hiltViewModel()
) {
    // The page count is the number of NavTarget entries, and each page index equals a tab's
    // ordinal, so the enum order must match the page switch below (0 is home, anything else is
    // settings).
    val pagerState = rememberPagerState(pageCount = { NavTarget.values().size })
    val scope = rememberCoroutineScope()

    // The same state object is kept across recompositions; BackHandler writes it, and BottomNavBar
    // receives it.
    val tabState = remember { viewModel.currentTab }

    val isPremium = premiumViewModel.premiumState.collectAsStateWithLifecycle().value.isPremium

    // Keeps the pager page and the screen tracking in sync with the selected tab
    LaunchedEffect(true) {
        // snapshotFlow emits the current tab at once and then only when the value changes, so the
        // first tab is tracked and scrolled to on entry. It is collected in the remembered scope
        // and lives while HomeView is composed.
        snapshotFlow { tabState.value }
            .onEach { tab ->
                val screenName = when (tab) {
                    // Both whens are exhaustive over NavTarget, so adding a tab fails to compile
                    // until a branch is added here.
                    NavTarget.Home -> "HomeView"
                    NavTarget.Settings -> "SettingView"
                }
                val screenClass = when (tab) {
                    NavTarget.Home -> "HomeView"
                    NavTarget.Settings -> "SettingView"
                }
                MLAnalysis.trackScreen(screenName, screenClass)
                // The pager has user scrolling disabled, and in this file this call is the only
                // thing that changes its page.
                pagerState.scrollToPage(tab.ordinal)
            }
            .launchIn(scope)
    }

    // Back is always intercepted here, so the system never pops this screen without this handler
    // deciding.
    BackHandler(enabled = true) {
        if (pagerState.currentPage == 0) {
            val isEnableBack = try {
                // The flag is parsed as JSON. A thrown error or a null result both count as false,
                // so only a value such as true leads to the exit screen.
                val data = RemoteConfigReader.getRemoteConfig().getString("is_enable_back_app")
                Gson().fromJson(data, Boolean::class.java) ?: false
            } catch (e: Exception) {
                false
            }
            if (isEnableBack) {
                navigator.navigate(ExitScreen)
            }
        } else {
            // Switching back to the home tab makes the snapshot flow scroll the pager to page 0.
            tabState.value = NavTarget.Home
        }
    }

    // rememberSaveable keeps the flag across configuration changes and saved-state recreation, so
    // the subscription screen opens at most once for that saved state.
    val isPremiumShown = rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // A newly added observer is brought up to the lifecycle's current state. If the
                // screen is already resumed, ON_RESUME arrives right after addObserver, so the
                // check runs on first entry as well as on later resumes.
                if (event == Lifecycle.Event.ON_RESUME && !isPremium && !isPremiumShown.value) {
                    isPremiumShown.value = true
                    navigator.navigate(SubscriptionScreenDestination.buildRoute(null))
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer when the owner changes or the view leaves composition stops stale
        // callbacks from navigating.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val configuration = LocalConfiguration.current
    val context = LocalContext.current

    // In landscape only an empty Box is drawn, although the effects above are still active.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Box {}
    } else {
        Box {
            AppScaffold(
                bottomBar = {
                    BottomNavBar(tabState, pagerState.currentPage, limitAdViewModel)
                },
                floatingActionButton = {
                    LaunchedEffect(Unit) {
                        // The launch event is sent once, when the button slot first enters
                        // composition, with an empty callback.
                        limitAdViewModel.onEvent(AdViewEvent.EventLaunchApp {})
                    }
                    FloatingActionButton(
                        onClick = { openRemote(context) },
                        modifier = Modifier.size(80.dp),
                        shape = CircleShape,
                        contentColor = FabContentColor
                    ) {
                        Icon(imageVector = Icons.Default.Add, contentDescription = null)
                    }
                },
                floatingActionButtonPosition = FabPosition.Center,
                isFloatingActionButtonDocked = true
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // The asset image is drawn first, and the Column with HomeBackgroundColor sits
                    // on top of it.
                    AssetImage(
                        "file:///android_asset/images/img_bg_home.png",
                        Modifier.fillMaxSize(),
                        ContentScale.FillBounds
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(HomeBackgroundColor)
                    ) {
                        // weight(1f) gives the pager whatever height is left after the spacers and
                        // the banner.
                        Box(modifier = Modifier.weight(1f)) {
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 16.dp),
                                userScrollEnabled = false
                            ) { page ->
                                when (page) {
                                    // The handlers are remembered per view model and navigator, so
                                    // recomposition reuses the same objects. They are passed where
                                    // HomeContent expects function types.
                                    0 -> HomeContent(
                                        navigator,
                                        remember(viewModel, navigator) { HomeSelectionHandler(viewModel, navigator) },
                                        remember(navigator) { HomeTabNavigator(navigator) },
                                        isPremium,
                                        limitAdViewModel
                                    )

                                    else -> settingView(navigator, isPremium = isPremium)
                                }
                            }
                        }
                        VerticalSpacer(7.dp)
                        BannerAdSection()
                        VerticalSpacer(40.dp)
                        // it is the scaffold's content padding, and its bottom inset keeps the
                        // banner clear of the docked bottom bar.
                        VerticalSpacer(it.calculateBottomPadding())
                    }
                }
            }
        }
    }
}

/**
 * Lays the home page out as a vertical stack: limit-ad section, home screen, then the item grid,
 * separated by 16dp spacers.
 */
@Composable
fun HomeContent(
    navigator: Navigator,
    onEvent: (Boolean) -> Unit,
    onItemClick: (RemoteMode) -> Unit,
    isPremium: Boolean,
    limitAdViewModel: LimitAdViewModel
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            VerticalSpacer(16.dp)
            LimitAdSection(navigator = navigator, isPremium = isPremium, viewModel = limitAdViewModel)
            VerticalSpacer(16.dp)
            HomeScreen(onEvent, isPremium, navigator, limitAdViewModel)
            VerticalSpacer(16.dp)
            // The grid has exactly two columns with 12dp gaps, and its cells come from homeItems.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                homeItems(navigator, limitAdViewModel, onItemClick, isPremium)
            }
        }
    }
}
