/*
 * Builds the video-casting screen, in which a modal bottom sheet holding a video slider sits over
 * a base layout with a header, a floating button and a body. On entry it asks the view model to
 * fetch videos. The view model's state then drives the sheet: it opens or closes with the cast
 * flag and moves to the next media when playback finishes. The premium flag, the state holder, the
 * sheet state and one coroutine scope are shared by the sheet content, the floating button and the
 * body.
 */
package controller.sony.playstation.remote.features.cast_video.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.BaseView
import jaltedor.ui.JalteDorHeader
import jaltedor.ui.videoSliderView
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel
import kotlinx.coroutines.launch
import navigation2.Navigator
import theme.AppColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastVideoView(
    navigator: Navigator,
    premiumViewModel: AppPremiumViewModel = hiltViewModel(),
    viewModel: CastVideoViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val isPremium = premiumViewModel.premiumState.collectAsStateWithLifecycle().value.isPremium
    // The State object is kept as well as the delegated value so the lambda factories below can
    // read its latest value when they run.
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state by stateHolder
    // With a Unit key, the fetch runs once each time this composable enters composition.
    LaunchedEffect(Unit) {
        viewModel.applyAction(CastVideoAction.FetchGetVideos(context))
    }

    // Sheet State + Coroutine Scope
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                // Returning false vetoes any change to Hidden that goes through this check, such
                // as a swipe down.
                false
            } else {
                true
            }
        },
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // Back is intercepted only while the sheet is visible; otherwise it falls through to normal
    // navigation.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch {
            sheetState.hide()
        }
    }

    // Reruns whenever isCast flips, showing the sheet for true and hiding it for false.
    LaunchedEffect(state.isCast) {
        coroutineScope.launch {
            if (state.isCast) {
                sheetState.show()
            } else {
                sheetState.hide()
            }
        }
    }
    // Keyed on the finish flag, this acts only when that flag changes, and it advances only if
    // autoplay is on and a next item is enabled.
    LaunchedEffect(state.mediaStateInfo?.isFinish) {
        if (state.mediaStateInfo?.isFinish == true && state.isAutoPlay) {
            if (state.enableNext) viewModel.applyAction(CastVideoAction.NextMedia(context))
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            videoSliderView(state, context, viewModel, {
                coroutineScope.launch {
                    sheetState.hide()
                }
            }, {
                // The slider reports a seek, and only its position is forwarded to the view model.
                viewModel.applyAction(CastVideoAction.ChangeSeek(it.position))
            }, isPremium)
        },
        sheetState = sheetState,
        sheetBackgroundColor = AppColors.sheetBackground,
        content = {
            BaseView(topBar = {
                JalteDorHeader(onBack = {
                    viewModel.applyAction(CastVideoAction.CloseMedia)
                    navigator.navigateUp()
                }, isShowAlbum = state.isShowAlbum, onShowAlbum = {
                    viewModel.applyAction(CastVideoAction.ToggleExpanded)
                })
            }, floatingActionButton = {
                CastVideoContentLambda(context, sheetState, stateHolder, viewModel, coroutineScope, isPremium)()
            }, content = {
                CastVideoBodyLambda(viewModel, context, stateHolder)(it)
            })
        })
}
