/*
 * Each drag event is consumed and its pixel delta added to the shared offset state, so whatever
 * reads that state follows the pointer.
 */
package app.saveexit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class PointerDragHandler(
    private val offsetState: MutableState<Offset>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        offsetState.value += dragAmount
    }

}
