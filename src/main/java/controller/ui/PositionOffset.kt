package controller.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import controllerLayout.LayoutConfig
import kotlin.math.roundToInt

/** Offset block that moves an element to the layout's position, rounded to whole pixels. */
internal class PositionOffset(
    private val offset: LayoutConfig,
) : Function1<Density, IntOffset> {
    override fun invoke(
        density: Density,
    ): IntOffset {
        // Density is not used, so dx and dy are not scaled. Halves round up: 2.5 becomes 3, -2.5
        // becomes -2.
        val x = offset.dx.roundToInt()
        val y = offset.dy.roundToInt()
        return IntOffset(x, y)
    }

}
