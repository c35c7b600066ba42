/*
 * A dialog asking the user to grant the media permission in the system settings. showDialog is the
 * only state it changes: the back gesture, a tap outside, Cancel and Open Settings all set it to
 * false. Only Open Settings also calls onOpenSettings. The composable draws the dialog whenever it
 * is composed, so hiding it depends on the caller checking showDialog.
 */
package dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import modifier.clickableSingle
import theme.AppColors
import theme.AppTypography

/**
 * Shown after the media permission was refused: Cancel only closes it; Open Settings closes it and
 * runs onOpenSettings (the caller opens the app's settings page there).
 */
@Composable
fun PermissionDeniedDialog(showDialog: MutableState<Boolean>, onOpenSettings: () -> Unit) {
    // A back gesture or a tap outside also only sets the flag to false.
    Dialog(onDismissRequest = { showDialog.value = false }) {
        // The typography is built again on every recomposition of the dialog.
        val style = AppTypography.createTypography()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.dialogBackground, RoundedCornerShape(8.dp))
                .padding(24.dp)
        ) {
            Text(
                text = "Permission required",
                style = style.h2,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = "Allow access to your photos, videos and music in Settings to cast them to your TV.",
                style = style.subtitle1,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
            )
            // SpaceEvenly places Cancel and Open Settings with equal gaps around them.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // The click modifier comes before the padding, so the 12dp around the text is also
                // tappable.
                Text(
                    text = "Cancel",
                    style = style.subtitle1,
                    modifier = Modifier
                        .clickableSingle { showDialog.value = false }
                        .padding(12.dp)
                )
                // The action text is drawn in the accent colour and bold, on top of subtitle1.
                Text(
                    text = "Open Settings",
                    style = style.subtitle1.copy(color = AppColors.accent, fontWeight = FontWeight.Bold),
                    modifier = Modifier
                        .clickableSingle {
                            // The flag is cleared before the callback runs, so the dialog closes
                            // even if onOpenSettings navigates away or throws.
                            showDialog.value = false
                            onOpenSettings()
                        }
                        .padding(12.dp)
                )
            }
        }
    }
}
