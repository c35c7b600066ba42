/*
 * Draws the controller screen: a 16:9 stream area inflated from an XML layout, the controller
 * overlay, menu and close buttons, and blocking dialogs chosen by uiState's step. The TextureView
 * found in the inflated layout is stored into textureRef so the caller can reach the stream
 * surface. visibleState, shared with the settings sheet, supplies the visibility flag passed to
 * the overlay. The menu button opens sheetState through scope, and both the close button and the
 * error dialog leave through onDismiss.navigateUp().
 */
package controller.sony.playstation.remote.features.controller.presentation

import android.view.LayoutInflater
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import controller.ui.ControllerPanel
import controller.ui.ErrorDialog
import controller.ui.showControllerLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation2.Navigator
import ps.remote.play.playstation.controller.games.R
import theme.BackgroundColor
import theme.HeightSpacer

@Composable
fun ControllerViewContent(
    layoutScope: PaddingValues,
    viewModel: ControllerViewModel,
    onDismiss: Navigator,
    textureRef: Ref.ObjectRef<TextureView?>,
    visibleState: MutableState<Boolean>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    uiState: State<model.ControllerUiState>
) {

    // Only the bottom of the scaffold padding is applied, so content extends under any top inset
    // while staying clear of bottom bars.
    Box(
        Modifier
            .fillMaxSize()
            .background(BackgroundColor)
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = layoutScope.calculateBottomPadding()
            ), contentAlignment = Alignment.TopStart
    ) {
        // The factory runs when the view is first created, so textureRef is filled once per
        // creation of this view, not on every recomposition.
        AndroidView(
            factory = { ctx ->
                val view =
                    LayoutInflater.from(ctx)
                        .inflate(R.layout.stream_view, null)
                textureRef.element = view.findViewById(R.id.streamView)
                view
            }, modifier = Modifier
                .padding(bottom = 100.dp)
                .aspectRatio(16 / 9f)
                .align(Alignment.TopCenter)
        )
        // A null activeLayout counts as inactive and falls back to ControllerPanel.
        val controllerLayoutSet = viewModel.activeLayout?.isActive ?: false
        if (controllerLayoutSet) {
            showControllerLayout(
                Modifier.fillMaxSize(),
                visibleState.value,
                viewModel.activeLayout!!,
                viewModel
            )
        } else ControllerPanel(Modifier.fillMaxSize(), visibleState.value, viewModel)

        // sheetState.show() is a suspend call, so it must be launched in the supplied coroutine
        // scope rather than called directly from the click handler.
        IconButton(
            onClick = { scope.launch { sheetState.show() } },
            Modifier
                .size(40.dp)
                .align(Alignment.BottomStart)
                .offset(y = (-16).dp)
        ) { coil.compose.AsyncImage("file:///android_asset/icons/ic_menu.png", "Menu") }

        IconButton(
            onClick = { onDismiss.navigateUp() },
            Modifier
                .size(40.dp)
                .align(Alignment.BottomEnd)
                .offset(y = (-16).dp)
        ) { coil.compose.AsyncImage("file:///android_asset/icons/ic_controller_close.png", "Close") }

        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.weight(1f))
            Box(modifier = Modifier.fillMaxHeight(0.75f)) {
            }
            HeightSpacer(height = 14.dp)
        }

        // Step 1 shows the connecting dialog and step 3 the error dialog; any other step shows
        // neither.
        if (uiState.value.step == 1) {
            Dialog(
                onDismissRequest = { },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                controller.ui.ConnectingScreen.ConnectingContent(Modifier.padding(horizontal = 32.dp))
            }
        }
        if (uiState.value.step == 3) {
            Dialog(
                onDismissRequest = { },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {

                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
                ) {
                    // A null error message falls back to the text "Error"; closing leaves the
                    // screen rather than retrying.
                    ErrorDialog(
                        modifier = Modifier.align(Alignment.Center),
                        message = uiState.value.error ?: "Error",
                        onClose = {
                            onDismiss.navigateUp()
                        })
                }

            }
        }

    }
}
