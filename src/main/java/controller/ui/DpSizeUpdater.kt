/*
 * Acts as a callback that takes a measured pixel size, turns only its width into dp using the
 * stored density, and writes it into the shared state.
 */
package controller.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class DpSizeUpdater(
    private val density: Density,
    private val sizeState: MutableState<Dp>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val width = size.width
        val dpWidth = with(density) { width.toDp() }
        sizeState.value = dpWidth
    }
}
