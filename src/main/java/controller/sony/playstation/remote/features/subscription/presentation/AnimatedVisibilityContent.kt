/*
 * Draws a 32 dp translucent white circle with a close icon, set 16 dp in from its surroundings,
 * and on tap calls an ActionCallback built from the given navigator. Taps go through
 * clickableSingle rather than the plain clickable modifier.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import navigation2.Navigator
import theme.VectorTint

// Click to close modal
@Composable
internal fun AnimatedVisibilityContent(navigator: Navigator) {
    // Keyed on navigator, so the same callback instance survives recompositions and is rebuilt
    // only when a different navigator is passed in.
    val onClose = remember(navigator) { ActionCallback(navigator) }

    // Modifier order matters: padding sits outside the 32 dp circle, and clip comes before
    // clickableSingle so the click indication is drawn inside the circle.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .size(32.dp)
            .background(Color.White.copy(alpha = 0.1f), CircleShape)
            .clip(CircleShape)
            .clickableSingle(onClose),
        contentAlignment = Alignment.Center
    ) {
        // The 24 dp icon is centred in the 32 dp box, leaving 4 dp on each side.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = VectorTint
        )
    }
}
