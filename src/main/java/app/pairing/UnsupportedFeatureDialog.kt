/*
 * Shows a modal saying the feature is unsupported, and composes it only while showDialog holds
 * true. Dismissing by back press or an outside tap only clears the flag, whereas the Close label
 * first runs onClose through DismissCallback. Both remembered values live inside the if, so they
 * are discarded when the dialog hides and rebuilt on the next show.
 */
package app.pairing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.clickable
import theme.AppColors
import theme.AppTypography

object UnsupportedFeatureDialog {
    @Composable
    fun show(showDialog: MutableState<Boolean>, onClose: () -> Unit) {
        // Reading the state here subscribes this composition to it, so setting it to false removes
        // the dialog on the next recomposition.
        if (showDialog.value) {
            val dismissRequest = remember(showDialog) { { showDialog.value = false } }
            Dialog(onDismissRequest = dismissRequest) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.dialogBackground, RoundedCornerShape(8.dp))
                        .padding(24.dp)
                ) {
                    Text(
                        text = "This feature is not supported for this device!",
                        modifier = Modifier.padding(vertical = 16.dp),
                        color = AppColors.onPrimary,
                        textAlign = TextAlign.Center,
                        maxLines = 5,
                        style = AppTypography.createTypography().bodyLarge.copy(fontSize = 18.sp, lineHeight = 19.sp)
                    )
                    // Rebuilt whenever onClose or the state object changes; otherwise the click
                    // handler keeps the same identity.
                    val close = remember(onClose, showDialog) { DismissCallback(showDialog, onClose) }
                    // Padding is applied before clickable, so the 16dp above and below the label
                    // is not part of the tap target; only the text's own bounds respond.
                    Text(
                        text = "Close",
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .clickable(onClick = close),
                        color = AppColors.onPrimary,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = AppTypography.createTypography().bodyLarge.copy(fontSize = 16.sp, lineHeight = 19.sp)
                    )
                }
            }
        }
    }
}
