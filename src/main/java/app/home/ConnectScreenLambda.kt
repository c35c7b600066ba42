/*
 * Draws the prompt card shown while no device is connected: a background image cropped to rounded
 * corners, followed by a row with a bold prompt and a pill-shaped label.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dialog.ModelView
import theme.AppTypography
import app.theme.black

object ConnectScreenLambda {
    /**
     * Emits the image first and the text row second. How the two are stacked depends on the
     * container that invokes this lambda, such as the ad banner in HomeScreen.
     */
    val instance: @Composable () -> Unit = {
        ModelView.showModel(
            "file:///android_asset/images/img_bg_disconnect.png",
            Modifier.clip(RoundedCornerShape(16.dp)), ContentScale.Crop)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            // SpaceBetween pushes this prompt to the start edge and the pill to the end edge, both
            // centered vertically inside 16 dp side padding.
            Text(
                "Connect your device",
                style = AppTypography.seventeenBlack().copy(color = black, fontWeight = FontWeight.Bold))
            // The pill is a styled Text with no click handler of its own. In HomeScreen, taps are
            // caught by the clickable modifier on the surrounding banner.
            Text(
                "Connect",
                Modifier
                    .background(black, RoundedCornerShape(40.dp))
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                style = AppTypography.buttonLabel().copy(fontWeight = FontWeight.Bold))
        }
    }
}
