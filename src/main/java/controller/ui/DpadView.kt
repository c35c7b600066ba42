/*
 * Draws a directional pad whose picture follows a remembered direction. One remembered state holds
 * the current ControllerButton direction and another holds the last measured size in Dp. When
 * visible, a size-change listener gets the size state and the density, and a touch listener gets
 * the callback, the size state and the direction state. When hidden, neither listener is attached
 * and only the stored size is applied. The box then shows the asset image chosen for the current
 * direction.
 */
package controller.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.discovery.ControllerButton
import image.AssetImage

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Dpad(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onDPadState: (ControllerButton) -> Unit
) {
    // Starts at DPAD_NONE, so the neutral image shows until this state is changed.
    val state = remember { mutableStateOf(ControllerButton.DPAD_NONE) }
    // Stays 0 until a size change is seen; if the pad is hidden before that, it is sized to 0.dp.
    val currentSize = remember { mutableStateOf(Dp(0f)) }
    val density = LocalDensity.current

    val effectiveModifier = if (visible) {
        modifier
            .onSizeChanged(remember(currentSize, density) { DpSizeUpdater(density, currentSize) })
            .pointerInteropFilter(
                onTouchEvent = remember(currentSize, state, onDPadState) {
                    // Keyed on the callback as well, so a new lambda instance on recomposition
                    // builds a new listener.
                    DpadTouchListener(onDPadState, currentSize, state)
                }
            )
    } else {
        // Without input handling, only the last recorded size is applied.
        modifier.size(currentSize.value.value.dp)
    }

    Box(modifier = effectiveModifier, contentAlignment = Alignment.TopStart) {
        // Diagonals have their own images, and any other button value falls back to the neutral
        // pad image.
        val imageRes = when (state.value) {
            ControllerButton.DPAD_NONE -> "file:///android_asset/images/img_controller_dpad.png"
            ControllerButton.DPAD_LEFT -> "file:///android_asset/images/img_controller_dpad_left.png"
            ControllerButton.DPAD_RIGHT -> "file:///android_asset/images/img_controller_dpad_right.png"
            ControllerButton.DPAD_UP -> "file:///android_asset/images/img_controller_dpad_top.png"
            ControllerButton.DPAD_DOWN -> "file:///android_asset/images/img_controller_dpad_bot.png"
            ControllerButton.DPAD_LEFT_UP -> "file:///android_asset/images/img_controller_dpad_left_top.png"
            ControllerButton.DPAD_RIGHT_UP -> "file:///android_asset/images/img_controller_dpad_top_right.png"
            ControllerButton.DPAD_LEFT_DOWN -> "file:///android_asset/images/img_controller_dpad_left_bot.png"
            ControllerButton.DPAD_RIGHT_DOWN -> "file:///android_asset/images/img_controller_dpad_right_bot.png"
            else -> "file:///android_asset/images/img_controller_dpad.png"
        }
        // The image fills the box width, so its size follows the caller's modifier or, when
        // hidden, the stored size.
        AssetImage(imageRes, Modifier.fillMaxWidth())
    }
}
