/*
 * Shows a four-page intro pager built from a fixed list of IntroItem values, with a row of page
 * indicators, a Next button, a Skip button and a small native ad below. The pager cannot be
 * swiped, so the page only changes through nextClick, which animates to the next page or, on the
 * final page, calls skipAction just as Skip does. Each change of the current page sends an
 * analytics event named after the one-based page number. Once the pager reaches index 3, a
 * feedback dialog appears and stays until its callback sets skipMainEnter.
 */
package intro

import ads.limit.SmallNativeAdSection
import analytics.MLAnalysis
import analytics2.AnalyticRequest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.base.BaseView
import app.base.BaseViewModel
import app.ads.OnDidSeeIntroCoroutine
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.media.clickableSingle
import controller.sony.playstation.remote.app.AppViewModel
import feedback2.showFeedbackScreen
import image.AssetImage
import navigation2.Navigator
import theme.BackgroundGradientTop
import theme.ButtonColor
import theme.ContentColor
import theme.HeightSpacer
import theme.SkipBackground
import theme.appTypography

@Composable
fun IntroView(
    navigator: Navigator,
    viewModel: AppViewModel
) {

    // The #INDEX token in each image path is filled in here, while #TYPE in each indicator path is
    // left for the indicator row to fill with an empty string or the selected suffix. The pages
    // use image numbers 2, 3, 1 and 4 in that order, so a page's index and its image number
    // differ.
    val items = listOf(
        IntroItem(
            image = "file:///android_asset/images/bg_intro_#INDEX.png".replace("#INDEX", "2"),
            title = "Gamepad Mode",
            subtitle = "Control Your Games, Your Way",
            indicator = "file:///android_asset/icons/ic_intro_rectangle#TYPE.png"
        ),
        IntroItem(
            image = "file:///android_asset/images/bg_intro_#INDEX.png".replace("#INDEX", "3"),
            title = "Remote Mode",
            subtitle = "Play Your Way. Anytime, Anywhere.",
            indicator = "file:///android_asset/icons/ic_intro_round#TYPE.png"
        ),
        IntroItem(
            image = "file:///android_asset/images/bg_intro_#INDEX.png".replace("#INDEX", "1"),
            title = "AI CHAT",
            subtitle = "Transform Your Device into a PS5 Controller for Seamless Remote Play!",
            indicator = "file:///android_asset/icons/ic_intro_polygon#TYPE.png"
        ),
        IntroItem(
            image = "file:///android_asset/images/bg_intro_#INDEX.png".replace("#INDEX", "4"),
            title = "TV Cast",
            subtitle = "Share Your Screen on the Big Screen",
            indicator = "file:///android_asset/icons/ic_intro_union#TYPE.png"
        ),
    )

    // The page count comes from the list, so there are four pages, with indices 0 to 3.
    val pagerState = rememberPagerState(pageCount = { items.size })
    // Set to true once index 3 is reached and never set back, so the dialog condition below stays
    // armed for the rest of this composition.
    var nextEnabled by remember { mutableStateOf(false) }
    // Set only by the feedback callback; once true, the dialog is hidden for good.
    var skipMainEnter by remember { mutableStateOf(false) }
    // Scope tied to this composable, used by nextClick to run the page animation.
    val scope = rememberCoroutineScope()

    // currentPage is read as state, so reaching index 3, the last page, causes a recomposition in
    // which this check sets the flag.
    if(pagerState.currentPage == 3){
        nextEnabled = true
    }

    val configuration = LocalConfiguration.current

    // Gives the pager two thirds of the screen height, with integer division done before the dp
    // conversion: on a 720 dp screen, 2 * 720 / 3 = 480 dp.
    val height = configuration.screenHeightDp

    // Keyed on the current page, so it runs on first composition and again after every page
    // change.
    LaunchedEffect(pagerState.currentPage) {
        // Events are one-based: index 0 reports intro_1 and index 3 reports intro_4.
        val currentPage = pagerState.currentPage + 1
        MLAnalysis.trackEvent(
            AnalyticRequest("intro_#INDEX"
                .replace("#INDEX", currentPage.toString()), null)
        )
    }


    BaseView(
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(listOf(BackgroundGradientTop, ContentColor))),
                contentAlignment = Alignment.TopCenter
            ) {
                // Stacks the pager, the control row and the ad from top to bottom.
                Column(modifier = Modifier.fillMaxSize()) {
                    // With userScrollEnabled = false, pages move only through animateScrollToPage
                    // in nextClick.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((2 * height / 3).dp)
                            .padding(top = 20.dp),
                        verticalAlignment = Alignment.Top,
                        userScrollEnabled = false
                    ) { page ->
                        items[page]
                            .let {
                                // Each page shows only the title and subtitle of its item.
                                Column {
                                    Text(
                                        text = it.title,

                                        )
                                    Text(
                                        text = it.subtitle,

                                        )
                                }
                            }

                    }

                    HeightSpacer(12.dp)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Pill-shaped track holding one small icon per page.
                        Row(
                            modifier = Modifier
                                .padding(top = 16.dp, bottom = 8.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(ContentColor.copy(alpha = 0.1f))
                                .padding(6.dp, 4.dp)
                        ) {
                            // The current page's icon gets the _sellect suffix. With index 1
                            // current, the second path becomes ic_intro_round_sellect.png and the
                            // other three keep their plain names.
                            items.forEachIndexed { index, item ->
                                val type = if(pagerState.currentPage == index) "_sellect" else ""
                                AssetImage(
                                    item.indicator.replace("#TYPE", type),
                                    Modifier
                                        .padding(end = 8.dp)
                                        .size(12.dp)
                                )
                            }
                        }

                        Text(
                            "Next",
                            modifier = Modifier
                                .clip(RoundedCornerShape(40.dp))
                                .background(ButtonColor, RoundedCornerShape(40.dp))
                                .clickableSingle {
                                    // nextClick reads the page at click time and chooses between
                                    // paging forward and ending the intro.
                                    nextClick(scope, pagerState, items, viewModel)
                                }
                                .padding(16.dp, 8.dp),
                            style = appTypography().labelLarge.copy(
                                color = ContentColor,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }

                    HeightSpacer(12.dp)

                    // Fixed 132 dp slot for the native ad under the controls.
                    SmallNativeAdSection(
                        modifier = Modifier.height(132.dp)
                    )

                }

                // Declared after the Column in the same Box, so it is drawn on top of it, aligned
                // to the top-right corner. The outer padding comes before the background, which
                // keeps the tinted pill inset from the edge.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 16.dp)
                        .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 8.dp)
                        .background(SkipBackground.copy(alpha = 0.11f), RoundedCornerShape(100.dp))
                        .clip(RoundedCornerShape(100.dp))
                        .clickableSingle {
                            // Ends the intro straight away from any page, without paging through
                            // the rest.
                            skipAction(viewModel)
                        }
                        .padding(16.dp, 8.dp)
                ) {
                    Text(
                        "Skip",
                        style = appTypography().labelMedium.copy(
                            color = ContentColor,
                            fontWeight = FontWeight.SemiBold
                        )
                    )
                }
            }
        }
    )

    // Shown only after the last page has been reached and until the feedback callback runs.
    // onDismissRequest is empty, so back presses and outside taps leave it open.
    if (nextEnabled && !skipMainEnter) {
        Dialog(onDismissRequest = {}) {
            Box(
                modifier = Modifier
                    .aspectRatio(0.76086956f)
                    .clip(RoundedCornerShape(16.dp))
            ) {
                // feedbackText from the app config is passed as the id, and the trailing lambda is
                // the callback that closes the dialog.
                showFeedbackScreen(
                    id = viewModel.appConfig.feedbackText
                ) {
                    feedbackLambda(nextEnabled, skipMainEnter)
                    // Changing this state recomposes IntroView with the condition false, which
                    // removes the Dialog.
                    skipMainEnter = true
                }
            }
        }
    }
}

private fun nextClick(scope: CoroutineScope, pagerState: PagerState, items: List<IntroItem>, viewModel: AppViewModel) {
    // Next moves one page on; on the last page it ends the intro, as Skip does.
    if (pagerState.currentPage < items.lastIndex) {
        // The target is worked out when the coroutine runs, so from index 1 it animates to index
        // 2.
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
    } else {
        // Reached only when currentPage is the last index, 3.
        skipAction(viewModel)
    }
}

/**
 * Launches on BaseViewModel.ioScope() rather than the scope from rememberCoroutineScope, and
 * returns without waiting for the coroutine to finish.
 */
private fun skipAction(viewModel: AppViewModel) {
    // Marks the intro seen, so AppView moves on to home now and on every later start.
    BaseViewModel.ioScope().launch { OnDidSeeIntroCoroutine(viewModel).invokeSuspend() }
}

private fun feedbackLambda(nextEnabled: Boolean, skipMainEnter: Boolean) {

}
