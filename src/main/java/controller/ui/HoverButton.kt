/*
 * Shows an image button that swaps from normalImage to hoverImage while a pointer is pressed on
 * it. The pressed flag lives in remembered state, so changing it recomposes with the other image.
 * Press and release are also reported through the optional callback. When disabled, no pointer
 * filter is attached, so the image stays normalImage and the callback never fires.
 */
package controller.ui

import android.view.MotionEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import coil.compose.AsyncImage

object HoverButton {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun HoverButtonContent(
        modifier: Modifier = Modifier,
        normalImage: String,
        hoverImage: String,
        enabled: Boolean = true,
        onActionChanged: ((Boolean) -> Unit)? = null,
    ) {
        // Kept across recompositions, so the pressed look survives redraws caused by other state.
        val isHovered = remember { mutableStateOf(false) }
        val iconToShow = if (isHovered.value) hoverImage else normalImage
        val buttonModifierWithHover =
            if (enabled) {
                // Returning true consumes every event, including moves and other actions that
                // change no state.
                modifier.pointerInteropFilter { event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN,
                        MotionEvent.ACTION_POINTER_DOWN,
                        -> {
                            isHovered.value = true
                            onActionChanged?.invoke(true)
                        }
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_POINTER_UP,
                        MotionEvent.ACTION_CANCEL,
                        -> {
                            isHovered.value = false
                            onActionChanged?.invoke(false)
                        }
                    }
                    true
                }
            } else {
                modifier
            }
        AsyncImage(
            iconToShow,
            "",
            modifier = buttonModifierWithHover,
        )
    }
}
