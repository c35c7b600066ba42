/*
 * Hosts the landscape controller screen. It locks the orientation and renders nothing until the
 * configuration is landscape, then attaches the view model and collects its event flow through
 * DeviceEventCollector. One Ref holder for the texture view goes both to that collector and to
 * ControllerViewContent. The content sits inside a modal bottom sheet that can only be hidden or
 * fully expanded.
 */
package controller.sony.playstation.remote.features.controller.presentation

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.TextureView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.jvm.internal.Ref
import app.base.BaseView
import navigation2.Navigator
import androidx.activity.compose.BackHandler
import controller.ui.LockOrientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ControllerView(
    navigator: Navigator,
    viewModel: ControllerViewModel = hiltViewModel(),
) {
    LockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

    val config = LocalConfiguration.current
    // Portrait compositions return early; once the locked orientation takes effect, the new
    // configuration recomposes and the rest of the function runs.
    if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) return

    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val textureView = Ref.ObjectRef<TextureView?>()
    // The constant key runs this once per entry into composition, and collect suspends for as long
    // as the effect stays active.
    LaunchedEffect(true) {
        viewModel.attach()
        viewModel.eventFlow.collect(DeviceEventCollector(viewModel, textureView))
    }

    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )
    val showBottomSheet = remember { mutableStateOf(false) }

    // An enabled handler with an empty body consumes back presses, so the system back gesture does
    // not leave this screen.
    BackHandler(true) {}

    BaseView { padding ->
        ModalBottomSheetLayout(
            sheetContent = { ModalSheetContent(sheetState, showBottomSheet, navigator)() },
            modifier = Modifier.fillMaxSize(),
            sheetState = sheetState,
            sheetBackgroundColor = Color.Transparent,
            scrimColor = Color.Transparent,
        ) {
            ControllerViewContent(
                padding,
                viewModel,
                navigator,
                textureView,
                showBottomSheet,
                scope,
                sheetState,
                uiState
            )
        }
    }
}
