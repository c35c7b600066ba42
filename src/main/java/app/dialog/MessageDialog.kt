/*
 * Shows a modal dialog that holds a centred message above a full-width round button, inside a box
 * with a border and a vertical gradient. The dialog keeps no visibility state of its own. The
 * caller decides whether it is composed and must stop composing it when onDismiss runs. The
 * MessageDialog object forwards to the top-level function unchanged.
 */
package app.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import theme.Theme

@Composable
fun showMessageDialog(msg: String, onDismiss: () -> Unit) {
    // A dismiss request from the platform dialog and a press of the button both call onDismiss.
    // Both ways of closing therefore go through the same caller code.
    Dialog(
        onDismissRequest = { onDismiss() },
        content = {
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                    .border(BorderStroke(1.dp, AppColors.accent), RoundedCornerShape(24.dp))
                    .background(Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
            ) {
                // The 20.dp padding keeps the text and button off the border and the gradient
                // edge.
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = msg,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.createTypography().body1
                    )
                    // Puts a fixed 28.dp gap between the message and the button, however long the
                    // message is.
                    HeightSpacer(height = 28.dp)
                    // The button label comes from OkButtonHolder.okButtonContent and not from a
                    // parameter, so every message dialog shows the same label.
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onDismiss() },
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(backgroundColor = Theme.colors.buttonBackground()),
                        content = OkButtonHolder.okButtonContent
                    )
                }
            }
        },
    )
}

object MessageDialog {
    @Composable
    fun showMessageDialog(message: String, onDismiss: () -> Unit) = app.dialog.showMessageDialog(message, onDismiss)
}
