/*
 * Draws the Connect button as a pill 40dp high and, by the 2.75 aspect ratio, 110dp wide, centring
 * bold 14sp "Connect" text. Tapping it calls onRetry through clickableSingle.
 */
package app.tvcast.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import modifier.clickableSingle
import theme.AppTypography
import theme.ButtonBackgroundColor
import theme.ButtonTextColor

@Composable
fun ConnectButtonContent(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .height(40.dp)
            .aspectRatio(2.75f)
            .clip(RoundedCornerShape(40.dp))
            .background(ButtonBackgroundColor)
            .clickableSingle {
                onRetry()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Connect",
            style = AppTypography.createTypography().labelLarge.copy(
                color = ButtonTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
