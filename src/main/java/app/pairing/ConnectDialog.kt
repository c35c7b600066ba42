/*
 * Shows a modal prompt asking whether to connect to a new device, with Cancel and Connect buttons
 * side by side. Cancel, a back press and a tap outside only set showDialog to false, while Connect
 * runs onConnect through ConnectAndDismissAction and then sets the flag false. The composable
 * never reads showDialog, so the dialog goes away only when the caller stops composing it in
 * response to that state.
 */
package app.pairing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import theme.AppColors
import theme.AppTypography
import theme.WidthSpacer

@Composable
fun ConnectDialog(
    showDialog: MutableState<Boolean>,
    onConnect: () -> Unit,
) {
    // A back press or a tap outside lands here and only clears the flag, so onConnect is not
    // called, the same as Cancel.
    Dialog(
        onDismissRequest = { showDialog.value = false },
    ) {
        // Border and gradient background share the same 8dp rounded shape so the outline follows
        // the corners; padding comes last, so it insets the title and buttons inside both.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    AppColors.foreground,
                    RoundedCornerShape(8.dp),
                )
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            AppColors.gradientStart,
                            AppColors.gradientEnd,
                        ),
                    ),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(
                    24.dp,
                ),
        ) {
            // Limited to one line, so a longer title is cut off rather than wrapped.
            Text(
                text = "Connect to new device?",
                style = AppTypography.subtitle.copy(
                    color = AppColors.titleText,
                    fontSize = 18.sp,
                    lineHeight = 19.sp,
                ),
                modifier = Modifier
                    .padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // Both buttons take weight(1f), so they split the width left after WidthSpacer
            // equally.
            Row(
                modifier = Modifier.padding(top = 20.dp)
                    .fillMaxWidth(),
            ) {
                Button(
                    onClick = remember(showDialog) {
                        DismissDialogAction(
                            showDialog,
                        )
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    elevation = ButtonDefaults.elevation(0.dp, 0.dp),
                    shape = RoundedCornerShape(40.dp),
                    border = BorderStroke(1.dp, AppColors.buttonBorder.copy(alpha = 0.7f)),
                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.secondaryButton),
                    contentPadding = PaddingValues(vertical = 8.dp),
                ) {
                    Text(text = "Cancel")
                }
                WidthSpacer()
                Button(
                    onClick = remember(onConnect, showDialog) {
                        ConnectAndDismissAction(
                            showDialog,
                            onConnect,
                        )
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp)
                        .clip(RoundedCornerShape(40.dp)),
                    shape = RoundedCornerShape(40.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primaryButton),
                    contentPadding = PaddingValues(vertical = 10.dp),
                ) {
                    Text(text = "Connect")
                }
            }
        }
    }
}
