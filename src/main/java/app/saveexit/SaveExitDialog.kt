/*
 * Shows a modal save-or-exit prompt and reports the user's choice through three callbacks, holding
 * no state of its own. The caller controls visibility: the Dialog stays up as long as show is
 * composed, so each callback should lead the caller to stop composing it. Tapping outside or
 * pressing back calls onCancel, the left button calls onExit and the right one calls onSave.
 * Button labels come from DialogButtons.
 */
package app.saveexit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer

object SaveExitDialog {
    @Composable
    fun show(
        onSave: () -> Unit,
        onExit: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Turning off the platform default width lets the dialog size itself to its content
        // instead of a fixed platform width, which the two wide buttons need.
        Dialog(
            onDismissRequest = onCancel,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Clip comes before background so the gradient is cut to the rounded corners, and
            // padding comes last so the 20 dp inset sits inside the painted gradient and border.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .border(BorderStroke(1.dp, AppColors.saveButtonColor), RoundedCornerShape(24.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(AppColors.dialogGradientStart, AppColors.dialogGradientEnd)
                        )
                    )
                    .wrapContentSize()
                    .padding(all = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column {
                    // The title is uppercased at runtime, so it shows as "SAVE & EXIT?".
                    Text(
                        text = "Save & Exit?".uppercase(),
                        style = AppTypography.createTypography().titleStyle.copy(fontWeight = FontWeight.Bold)
                    )


                    HeightSpacer()

                    // Two 232 dp buttons plus 2 × 20 dp of padding ask for 504 dp of width, plus
                    // the spacer's width.
                    Row(
                        modifier = Modifier.wrapContentSize(),
                    ) {
                        // Outlined style: zero elevation and a transparent fill, so only the 1.5
                        // dp border and the label show.
                        Button(
                            onClick = onExit,
                            modifier = Modifier
                                .width(232.dp)
                                .height(48.dp)
                                .clip(RoundedCornerShape(40.dp)),
                            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                            shape = RoundedCornerShape(40.dp),
                            border = BorderStroke(
                                1.5.dp,
                                AppColors.secondaryText.copy(alpha = 0.7f)
                            ),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                            content = DialogButtons.noExitButton
                        )

                        WidthSpacer()

                        // Filled style that keeps the default elevation, which sets it apart from
                        // the outlined exit button.
                        Button(
                            onClick = onSave,
                            modifier = Modifier
                                .width(232.dp)
                                .height(48.dp)
                                .clip(RoundedCornerShape(40.dp)),
                            shape = (RoundedCornerShape(40.dp)),
                            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.saveButtonBackground),
                            content = DialogButtons.saveButton
                        )
                    }
                }

            }
        }
    }
}
