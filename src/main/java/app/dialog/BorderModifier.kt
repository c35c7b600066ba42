/*
 * Attaches the cached dashed border to a modifier chain. It remembers one BorderCacheDrawer per
 * combination of shape, width, dash lengths and brush, so the cache block changes only when one of
 * these inputs changes.
 */
package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class BorderModifier(
    val shape: Shape,
    val width: Dp,
    val cornerX: Dp,
    val cornerY: Dp,
    val brush: Brush
) {
    @Composable
    fun modifier(receiver: Modifier): Modifier {
        return receiver.then(
            Modifier.drawWithCache(
                remember(shape, width, cornerX, cornerY, brush) {
                    BorderCacheDrawer(shape, width.value, cornerX.value, cornerY.value, brush)
                }
            )
        )
    }
}
