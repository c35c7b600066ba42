/*
 * Wraps screen content in the app theme and a Scaffold, and overlays a message dialog, a loading
 * dialog and a network-unavailable dialog that are driven by events from an optional view manager.
 * A coroutine reads the manager's actions and sets local state flags. Recomposition then shows or
 * hides the matching dialog. The network dialog's OK button does not touch its flag directly: it
 * sends HideNetworkDialog back through the same manager, so the event loop is where that flag
 * changes. With no manager, no events arrive and no dialog ever opens.
 */
package app.base

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.dialog.ActionButton
import app.dialog.MessageDialog
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.AppTypography
import theme.HeightSpacer
import theme.Theme

/**
 * Base View for all other Views should extends it.
 *
 * @param fabPosition - Position of FAB.
 */
@Composable
fun BaseView(
    viewManager: BaseViewManager? = null,
        topBar: @Composable () -> Unit = defaultTopBar,
        bottomBar: @Composable () -> Unit = defaultBottomBar,
        floatingActionButton: @Composable () -> Unit = defaultFloatingActionButton,
        fabPosition: FabPosition = FabPosition.End,
        isFabDocked: Boolean = false,
        content: @Composable (PaddingValues) -> Unit
) {
    // A non-null value keeps the message dialog open. Its dismiss callback sets this back to null,
    // so the next ShowMessage opens it again. Sending the same text while it is still shown
    // changes nothing.
    var message: String? by remember { mutableStateOf<String?>(null) }
    // These flags are held with remember, so recomposition keeps them, but they start false again
    // whenever BaseView re-enters composition.
    var showLoadingDialog: Boolean by remember { mutableStateOf(false) }
    var showNetworkDialog: Boolean by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // The constant key starts this coroutine once on entry and cancels it on exit, so a different
    // viewManager passed later is not picked up. The loop keeps reading until the actions source
    // ends or the effect is cancelled.
    LaunchedEffect(true) {
        viewManager?.actions?.let { actions ->
            for (action in actions) {
                when (action) {
                    // Events apply in arrival order, so ShowLoading followed by HideLoading leaves
                    // the loading dialog closed.
                    ViewEvent.HideLoading -> showLoadingDialog = false
                    ViewEvent.ShowLoading -> showLoadingDialog = true
                    is ViewEvent.ShowMessage -> message = action.message
                    ViewEvent.HideNetworkDialog -> showNetworkDialog = false
                    ViewEvent.ShowNetworkDialog -> showNetworkDialog = true
                }
            }
        }
    }

    AppTheme {
        Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = topBar,
                bottomBar = bottomBar,
                floatingActionButton = floatingActionButton,
                floatingActionButtonPosition = fabPosition,
                isFloatingActionButtonDocked = isFabDocked,
                contentColor = Theme.Color.whiteColor
        ) {
            // The Scaffold's inner padding is passed through so the content can keep clear of the
            // top and bottom bars.
            content(it)

            message?.let { MessageDialog.showMessageDialog(message = it) { message = null } }

            // The empty dismiss handler means back presses and outside taps do not close this
            // dialog; only a HideLoading event does.
            if (showLoadingDialog) Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false), content = defaultLoadingContent)

            // This dialog is closed only by a HideNetworkDialog event, which the OK button below
            // sends.
            if (showNetworkDialog) Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false)) {
                Column(
                        modifier = Modifier
                                .fillMaxWidth(0.90066224F)
                                .wrapContentHeight()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Theme.Color.dialogColor)
                                .padding(32.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                            text = "Network\nis not available!",
                            style = AppTypography.typography.body1.copy(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold
                            ),
                            textAlign = TextAlign.Center
                    )
                    HeightSpacer()
                    // The click handler cannot suspend, so the send is launched on the manager's
                    // scope. With no manager, the button does nothing.
                    ActionButton.showActionButton(
                            modifier = Modifier.width(170.dp),
                            text = "OK",
                            onClick = {
                                viewManager?.let { viewManager ->
                                    viewManager.scope.launch {
                                        hideNetworkDialogTask(viewManager)
                                    }
                                }
                            }
                    )
                    HeightSpacer(8.dp)
                    // Opens the system Wi-Fi settings screen; the network dialog stays up until OK
                    // is pressed.
                    ActionButton.showActionButton(
                            modifier = Modifier.width(170.dp),
                            text = "Go to settings",
                            onClick = {
                                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                context.startActivity(intent)
                            }
                    )
                }
            }
        }
    }
}
