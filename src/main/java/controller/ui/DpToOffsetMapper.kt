/*
 * Builds an integer offset from a layout point's dx and dy, rounding each value separately.
 */
package controller.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import controllerLayout.LayoutConfig
import util.MathUtils

class DpToOffsetMapper(
    private val point: LayoutConfig
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(MathUtils.roundToInt(point.dx), MathUtils.roundToInt(point.dy))
    }
}
