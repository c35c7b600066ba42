package controller.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.g
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.discovery.ControllerButton
import com.google.gson.internal.c_2
import image.AssetImage
import modifiers.ContextGuard

/**
 * Shows the D-pad image for the current direction. Touch input and size tracking are attached only
 * while visible.
 */
@Composable
fun Dpad(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onDPadState: (ControllerButton) -> Unit
) {
    // Starts at DPAD_NONE, so the neutral image shows until the first touch changes the direction.
    val state = remember { mutableStateOf(ControllerButton.DPAD_NONE) }
    // Starts at zero and lives across recompositions, so the hidden branch can reuse the last
    // measured size.
    val currentSize = remember { mutableStateOf(Dp(0f)) }
    val density = LocalDensity.current

    val effectiveModifier = if (visible) {
        // The size updater and the touch listener are remembered against the state they write, so
        // a recomposition does not rebuild them.
        ContextGuard.withHandler(
            c_2.y(modifier, remember(currentSize, density) { DpSizeUpdater(density, currentSize) }),
            remember(currentSize, state, onDPadState) {
                DpadTouchListener(onDPadState, currentSize, state)
            }
        )
    } else {
        // Without input handling, only the last recorded size is applied.
        g.k(modifier, currentSize.value.value)
    }

    Box(modifier = effectiveModifier, contentAlignment = Alignment.TopStart) {
        val imageRes = when (state.value) {
            ControllerButton.DPAD_NONE -> "file:///android_asset/images/img_controller_dpad.png"
            ControllerButton.DPAD_LEFT -> "file:///android_asset/images/img_controller_dpad_left.png"
            ControllerButton.DPAD_RIGHT -> "file:///android_asset/images/img_controller_dpad_right.png"
            ControllerButton.DPAD_TOP -> "file:///android_asset/images/img_controller_dpad_top.png"
            ControllerButton.DPAD_BOT -> "file:///android_asset/images/img_controller_dpad_bot.png"
            ControllerButton.DPAD_LEFT_TOP -> "file:///android_asset/images/img_controller_dpad_left_top.png"
            ControllerButton.DPAD_TOP_RIGHT -> "file:///android_asset/images/img_controller_dpad_top_right.png"
            ControllerButton.DPAD_LEFT_BOT -> "file:///android_asset/images/img_controller_dpad_left_bot.png"
            ControllerButton.DPAD_RIGHT_BOT -> "file:///android_asset/images/img_controller_dpad_right_bot.png"
            else -> "file:///android_asset/images/img_controller_dpad.png"
        }
        // An empty description is passed with the image.
        AssetImage(imageRes, "", g.c)
    }
}
