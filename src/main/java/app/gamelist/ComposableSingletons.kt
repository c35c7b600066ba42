/*
 * Holds one shared composable lambda for a lazy grid item that shows a loading footer. The footer
 * is a full-width box padded 8dp vertically, with a 32dp round-capped circular progress indicator
 * centered in it.
 */
package app.gamelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    // List item with a centered circular progress indicator
    public val itemContent: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The track is the indicator color at alpha 0x40, about 25% opacity, so it shows as a
            // faint ring behind the moving arc.
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = Color(0xFF36456A),
                trackColor = Color(0x4036456A),
                strokeCap = StrokeCap.Round
            )
        }
    }
}
