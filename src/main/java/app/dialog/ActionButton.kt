/*
 * Draws a full-width button in the theme's button background, with the title in the app's button
 * text style. The ActionButton object passes its arguments unchanged to the top-level function.
 */
package app.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import theme.AppTypography
import theme.Theme

/**
 * Any modifier other than the bare Modifier replaces the default full width and 20.dp rounded clip
 * rather than adding to them, so a caller that passes its own modifier must supply width and shape
 * itself.
 */
@Composable
fun showActionButton(
    title: String,
    modifier: Modifier = Modifier,
    onPressed: () -> Unit,
) = Button(
    onClick = { onPressed() },
    modifier = if (modifier == Modifier) Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)) else modifier,
    colors = ButtonDefaults.buttonColors(backgroundColor = Theme.colors.buttonBackground()),
    content = { Text(title, style = AppTypography.createTypography().button) }
)

/**
 * Renames title to text and onPressed to onClick, and adds nothing else.
 */
object ActionButton {
    @Composable
    fun showActionButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
        app.dialog.showActionButton(text, modifier, onClick)
}
