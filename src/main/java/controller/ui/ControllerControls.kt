/*
 * Compose pieces of the on-screen gamepad. The stick turns drag positions into axis values from -1
 * to 1, and the face-button diamond turns presses into button events. In JoystickView, pointer
 * events go through the local move(), which writes one state that both places the dot and feeds
 * the callback. The measured size read by move() comes from onSizeChanged, so gestures before the
 * first layout do nothing.
 */
package controller.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.discovery.ControllerButton
import image.AssetImage
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * An analog stick: the dot follows the finger inside the background's circle. onActionChanged gets
 * the position from -1 to 1 on each axis (y down), and 0, 0 when the finger lifts.
 */
@Composable
fun JoystickView(
    modifier: Modifier = Modifier,
    backgroundImage: String,
    dotImage: String,
    onActionChanged: (Float, Float) -> Unit,
) {
    // Only the width is used: the radius is width / 2 and the centre is taken as (radius, radius),
    // so the stick assumes a square box.
    val size = remember { mutableStateOf(IntSize.Zero) }
    // The dot's pixel offset from the centre. It is read inside the offset lambda, so moving it
    // re-places the dot without recomposing the Box.
    val knob = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier = modifier
            .onSizeChanged { size.value = it }
            .pointerInput(onActionChanged) {
                // For example, with a width of 200 the radius is 100. A touch at (250, 100) gives
                // a delta of (150, 0) with length 150, which is scaled to (100, 0) and reported as
                // (1, 0). A touch at (100, 50) gives (0, -50), reported as (0, -0.5).
                fun move(position: Offset) {
                    val radius = size.value.width / 2f
                    // Before the first measure the size is zero; returning here avoids dividing by
                    // a zero radius.
                    if (radius <= 0f) return
                    var delta = position - Offset(radius, radius)
                    val length = sqrt(delta.x * delta.x + delta.y * delta.y)
                    // Scaling keeps the direction but pins the dot to the circle's edge, so both
                    // reported axes stay within -1..1.
                    if (length > radius) delta = delta * (radius / length)
                    knob.value = delta
                    onActionChanged(delta.x / radius, delta.y / radius)
                }
                // The drag start already moves the stick to the touch point. Both the end and
                // cancel handlers recentre the dot and report (0, 0), so a stick is never left
                // deflected.
                detectDragGestures(
                    onDragStart = { move(it) },
                    onDragEnd = { knob.value = Offset.Zero; onActionChanged(0f, 0f) },
                    onDragCancel = { knob.value = Offset.Zero; onActionChanged(0f, 0f) },
                ) { change, _ -> move(change.position) }
            },
        contentAlignment = Alignment.Center,
    ) {
        // Children of a Box draw in order, so the background is drawn first and the dot lies on
        // top of it.
        AssetImage(backgroundImage, Modifier.fillMaxSize())
        // The dot takes 40% of the box, is centred by contentAlignment, and is then shifted by the
        // knob offset.
        AssetImage(
            dotImage,
            Modifier
                .fillMaxSize(0.4f)
                .offset { IntOffset(knob.value.x.roundToInt(), knob.value.y.roundToInt()) },
        )
    }
}

/** The stick as a layout places it. */
@Composable
fun JoystickButton(
    modifier: Modifier = Modifier,
    background: String,
    dot: String,
    onMove: (Float, Float) -> Unit,
) = JoystickView(modifier, background, dot, onMove)

/**
 * The four face buttons in a diamond (triangle top, square left, circle right, cross bottom); each
 * press and release goes to onActionChanged with its button.
 */
@Composable
fun ButtonStateToggle(
    modifier: Modifier = Modifier,
    onActionChanged: (ControllerButton, Boolean) -> Unit,
) {
    // Each button fills 36% of the box and is aligned to one edge, which forms the diamond.
    Box(modifier = modifier) {
        // Each entry holds the button reported, its place in the box, and the stem of its image
        // file names.
        val buttons = listOf(
            Triple(ControllerButton.BUTTON_PYRAMID, Alignment.TopCenter, "triangle"),
            Triple(ControllerButton.BUTTON_BOX, Alignment.CenterStart, "square"),
            Triple(ControllerButton.BUTTON_MOON, Alignment.CenterEnd, "circle"),
            Triple(ControllerButton.BUTTON_CROSS, Alignment.BottomCenter, "cross"),
        )
        // The pressed image uses the same stem with "_hover" added. Each press and release is
        // forwarded together with the entry's button.
        buttons.forEach { (button, alignment, image) ->
            HoverButton.HoverButtonContent(
                modifier = Modifier.fillMaxSize(0.36f).align(alignment),
                normalImage = "file:///android_asset/images/img_controller_$image.png",
                hoverImage = "file:///android_asset/images/img_controller_${image}_hover.png",
                onActionChanged = { pressed -> onActionChanged(button, pressed) },
            )
        }
    }
}
