/*
 * Turns the layout position's dx and dy into a whole-pixel offset by rounding them. The density
 * argument is ignored, so no dp conversion takes place.
 */
package controller.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import controllerLayout.LayoutConfig
import kotlin.math.roundToInt

class PointToOffsetLambda(private val position: LayoutConfig) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset =
        IntOffset(position.dx.roundToInt(), position.dy.roundToInt())
}
