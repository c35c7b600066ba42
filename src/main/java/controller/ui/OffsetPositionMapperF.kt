/*
 * Builds an IntOffset from the stored LayoutConfig's dx and dy via MathUtils.toInt, so screen
 * density does not change it.
 */
package controller.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import controllerLayout.LayoutConfig
import util.MathUtils

internal class OffsetPositionMapperF(private val offset: LayoutConfig) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset =
        IntOffset(MathUtils.toInt(this.offset.dx), MathUtils.toInt(this.offset.dy))
}
