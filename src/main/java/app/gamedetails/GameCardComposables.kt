/*
 * Supplies a composable for a small card control: a 32dp square with 8dp rounded corners and a
 * quarter-opacity white fill, with a 20-unit white FaIcon centered inside. Its click handler is
 * the shared NoOpLambda instance, so a tap is accepted but runs no action.
 */
package app.gamedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.icons.FaIcon
import app.icons.FaIcons
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

object GameCardComposables {
    
    /**
     * Clip runs before background so the fill stays inside the rounded shape.
     */
    val cardContentLambda: @Composable () -> Unit = {
        // Icon on a rounded, translucent background
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White.copy(alpha = 0.25f))
                .clickable(onClick = NoOpLambda.Instance),
            contentAlignment = Alignment.TopStart
        ) {
            FaIcon(
                faIcon = FaIcons.secondaryIcon,
                modifier = Modifier.align(Alignment.Center),
                size = 20f,
                color = Color.White
            )
        }
    }
}
