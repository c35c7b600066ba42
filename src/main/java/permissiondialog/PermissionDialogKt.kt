/*
 * Shows a modal permission prompt whose visibility the caller owns through the MutableState it
 * passes in. The dialog only writes to that state and never reads it, so the caller must decide
 * whether to compose this function from the flag. An outside dismiss sets the flag to true,
 * "Latter" only clears it, and "Setting" runs onOpen first and then clears it.
 */
package permissiondialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import theme.AppTypography
import theme.accentColor
import theme.buttonColor
import theme.gradientEndColor
import theme.gradientStartColor
import theme.textColor
import app.media.clickableSingle

/**
 * Compose only while showDialog.value is true, because hiding depends on the caller dropping this
 * call when a button sets the flag to false.
 */
@Composable
fun showPermissionDialog(showDialog: MutableState<Boolean>, onOpen: () -> Unit) {
    Dialog(
        // Dismissing from outside keeps the dialog shown.
        onDismissRequest = {
            showDialog.value = true
        }
    ) {
        // The clip comes before the background so the gradient stops at the 24dp rounded corners,
        // and the padding comes last so the text sits inside the gradient, not around it.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .border(BorderStroke(1.dp, accentColor), RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(gradientStartColor, gradientEndColor)))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Text(
                modifier = Modifier.padding(vertical = 16.dp),
                text = "Permission",
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTypography.createTypography().body.copy(color = textColor, fontSize = 24.sp)
            )

            Text(
                modifier = Modifier.padding(vertical = 8.dp),
                text = "To change this permission setting, you first have to turn off the screen overlay from Settings -> Apps.",
                textAlign = TextAlign.Center,
                maxLines = 5,
                style = AppTypography.createTypography().caption.copy(color = textColor, fontSize = 14.sp)
            )
            // Both buttons have weight 1f, so after the 32dp side padding they share the remaining
            // width equally.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 12.dp)) {
                Text(
                    modifier = Modifier.weight(1f).clickableSingle {
                        // This button does nothing else, so the caller gets no callback when the
                        // user postpones.
                        showDialog.value = false
                    }.background(Color.Transparent, RoundedCornerShape(12.dp)).padding(vertical = 8.dp),
                    text = "Latter",
                    textAlign = TextAlign.Center,
                    style = AppTypography.createTypography().body.copy(
                        color = textColor,
                        fontSize = 18.sp,
                        lineHeight = 21.sp
                    )
                )
                Text(
                    modifier = Modifier.weight(1f).clickableSingle {
                        // onOpen runs before the flag is cleared, so the caller's handler still
                        // runs while the dialog is shown.
                        onOpen()
                        showDialog.value = false
                    }.background(buttonColor, RoundedCornerShape(12.dp)).padding(vertical = 8.dp),
                    text = "Setting",
                    textAlign = TextAlign.Center,
                    style = AppTypography.createTypography().body.copy(
                        color = accentColor,
                        fontSize = 18.sp,
                        lineHeight = 21.sp
                    )
                )
            }
        }
    }
}
