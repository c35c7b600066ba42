/*
 * Renders an error title, the given message and a Close control inside a rounded, error-colored
 * dialog. Both exits, the Close text and any dismiss request, run a CloseAndDismissAction, so
 * onClose fires before showDialog becomes false. As in the connect prompt, showDialog is only
 * written here, never read, so the caller decides when the dialog stops being composed.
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
import app.media.clickableSingle
import theme.AppColors
import theme.AppTypography

/**
 * Shows a single error message with a Close action that runs onClose and then hides the dialog;
 * back and a tap outside do the same.
 */
@Composable
fun ErrorDialog(
    textError: String,
    showDialog: MutableState<Boolean>,
    onClose: () -> Unit,
) {
    // Unlike the connect prompt, dismissing here also runs onClose. This action is not remembered,
    // so each recomposition builds a new instance.
    Dialog(
        onDismissRequest = CloseAndDismissAction(showDialog, onClose),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.errorBackground, shape = RoundedCornerShape(16.dp))
                .padding(16.dp, 24.dp),
        ) {
            Text(
                text = "Error",
                style = AppTypography.heading.copy(
                    color = AppColors.foreground,
                    fontSize = 24.sp,
                ),
                modifier = Modifier
                    .padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // One line only, so a long error message is truncated.
            Text(
                text = textError,
                modifier = Modifier
                    .padding(vertical = 10.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTypography.caption.copy(
                    color = AppColors.foreground,
                    fontSize = 14.sp,
                ),
            )
            // clickableSingle comes before background and padding, so the whole padded accent pill
            // is the tap target, not just the glyphs.
            Text(
                text = "Close",
                modifier = Modifier
                    .clickableSingle(
                        remember(onClose, showDialog) {
                            CloseAndDismissAction(
                                showDialog,
                                onClose,
                            )
                        },
                    )
                    .background(AppColors.accent, shape = RoundedCornerShape(12.dp))
                    .padding(32.dp, 12.dp),
                style = AppTypography.heading.copy(
                    color = AppColors.foreground,
                    fontSize = 18.sp,
                    lineHeight = 21.sp,
                ),
            )
        }
    }
}
