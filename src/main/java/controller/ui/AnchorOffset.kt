/*
 * Converts the anchor's dx and dy into an IntOffset by rounding each through MathUtils.roundToInt,
 * and the Density argument goes unused.
 */
package controller.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import controllerLayout.LayoutConfig
import util.MathUtils

class AnchorOffset(private val anchor: LayoutConfig) : (Density) -> IntOffset {

	override fun invoke(
		density: Density
	): IntOffset {
		val dx = MathUtils.roundToInt(anchor.dx)
		val dy = MathUtils.roundToInt(anchor.dy)

		return IntOffset(dx, dy)
	}
}
