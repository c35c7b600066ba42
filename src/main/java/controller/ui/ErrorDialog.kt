/*
 * Draws an error card with a bold uppercased heading, the centered message and a full-width OK
 * button that calls onClose. All styling sits in one modifier chain on the Column: a fixed aspect
 * ratio, a rounded clip, a border, a vertical gradient and then inner padding.
 */
package controller.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography
import theme.BorderColor
import theme.ButtonColor
import theme.GradientEnd
import theme.GradientStart
import theme.VerticalSpacer

@Composable
fun ErrorDialog(
    modifier: Modifier = Modifier,
    message: String,
    onClose: () -> Unit,
) {
    // Order matters here: clip comes before border and background so the gradient is cut to the
    // 24dp corners, and padding comes last so only the content is inset. The ratio makes the card
    // slightly taller than it is wide; for example, 302dp wide gives about 335dp tall.
    Column(
        modifier =
            modifier
                .aspectRatio(0.90066224f)
                .wrapContentHeight()
                .clip(RoundedCornerShape(24.dp))
                .border(BorderStroke(1.dp, BorderColor), RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(GradientStart, GradientEnd)))
                .padding(horizontal = 16.dp, vertical = 32.dp),
    ) {
        Text(text = "Error".uppercase(), style = AppTypography.createTypography().heading.copy(fontWeight = FontWeight.Bold))
        VerticalSpacer()
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = AppTypography.createTypography().body.copy(fontSize = 14.sp),
        )
        // A 12dp gap separates the message from the button, while the earlier spacer uses
        // VerticalSpacer's own default.
        VerticalSpacer(12.dp)

        // The corners are rounded twice, by clipping the modifier and by the button shape, both at
        // 40dp; the button is 56dp tall and calls onClose on each tap.
        Button(
            onClick = onClose,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(40.dp)),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = ButtonColor),
            contentPadding = PaddingValues(vertical = 10.dp),
        ) {
            Text("OK")
        }
    }
}
