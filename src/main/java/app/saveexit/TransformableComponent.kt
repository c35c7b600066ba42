/*
 * Draws caller content inside a dashed frame that, while active, can be moved by dragging and
 * resized from a corner handle, with buttons to remove it or confirm the edit. The position lives
 * in offsetState, which PointerDragHandler updates directly during drags. The size is kept in dp
 * and changed by raw touch events on the handle. While inactive, both values are reset from the
 * caller's parameters on every composition, so edits survive only until onDone hands back the
 * final width, height and content offset.
 */
package app.saveexit

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.icons.FaIcon
import app.icons.FaIconStyle
import border.dashedBorder
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/*
 *  This file contains the composable responsible for
 *  transformable components (move and resize).
 */


@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TransformableComponent(
    isActive: Boolean,
    isDraggable: Boolean,
    width: Float,
    height: Float,
    isLocked: Boolean,
    initialOffset: Offset,
    onTap: () -> Unit,
    onDone: (Float, Float, Offset) -> Unit,
    onRemove: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The stored offset is shifted by the 10 dp padding around the content
    val density = LocalDensity.current
    val paddingPx = with(density) { 10.dp.toPx() }
    // The offset is in pixels, and subtracting the padding places the content, not the padded box,
    // at initialOffset; with density 2 the padding is 20 px, so an initial (100, 50) is stored as
    // (80, 30).
    val offsetState = remember { mutableStateOf(initialOffset - Offset(paddingPx, paddingPx)) }
    var offset by offsetState
    var size by remember { mutableStateOf(Size(width, height)) }
    // Each MOVE computes the size from the pointer position and size captured on DOWN, not from
    // the previous move, so rounding errors do not build up.
    var startX by remember { mutableFloatStateOf(0f) }
    var startY by remember { mutableFloatStateOf(0f) }
    var startWidth by remember { mutableFloatStateOf(0f) }
    var startHeight by remember { mutableFloatStateOf(0f) }
    // While not being edited, follow the values given by the caller
    if (!isActive) {
        // This runs on every composition while inactive, discarding any drag or resize that was
        // not confirmed.
        offset = initialOffset - Offset(paddingPx, paddingPx)
        size = Size(width, height)
    }
    var modifier: Modifier = Modifier
        .offset { IntOffset(offset.x.roundToInt(), offset.y.roundToInt()) }
        .wrapContentSize()
    if (!isActive && isDraggable) {
        // Only inactive, draggable components respond to taps, while an active one takes drags
        // instead.
        modifier = modifier.clickable {
            onTap()
        }
    }

    Box(
        modifier = modifier,
    ) {
        val frameModifier = if (isActive) {
            Modifier
                .padding(10.dp)
                .pointerInput(Unit) {
                    // The gesture detector is keyed on Unit, so recomposition does not restart it,
                    // and the remembered offsetState keeps the handler writing to the same state.
                    detectDragGestures(onDrag = PointerDragHandler(offsetState))
                }
                .size(size.width.dp, size.height.dp)
                .dashedBorder(2.dp, Color(0xFF366EFF), RoundedCornerShape(0), 4.dp, 4.dp)
        } else {
            Modifier
                .padding(10.dp)
                .size(size.width.dp, size.height.dp)
                .dashedBorder(2.dp, Color.Blue, RoundedCornerShape(0), 4.dp, 4.dp)
        }
        Box(
            modifier = frameModifier,
        ) {
            content()
        }
        if (isActive) {
            // Remove button
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFEE4B5F))
                    .clickable {
                        onRemove()
                    }
                    .align(Alignment.TopStart),
                contentAlignment = Alignment.Center,
            ) {
                FaIcon(faIcon = FaIconStyle.Solid(0xF1F8), size = 12f, color = Color.White)
            }
            // Confirm button
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF47A100))
                    .clickable {
                        // The padding is added back so the caller gets the content position in the
                        // same terms as initialOffset, and width and height are in dp.
                        onDone(size.width, size.height, offset + Offset(paddingPx, paddingPx))
                    }
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.Center,
            ) {
                FaIcon(faIcon = FaIconStyle.Solid(0xF00C), size = 12f, color = Color.White)
            }
            // Resize handle
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF366EFF))
                    .align(Alignment.BottomEnd)
                    .pointerInteropFilter { event: MotionEvent ->
                        val rawX = event.rawX
                        val rawY = event.rawY
                        // Only DOWN and MOVE change anything, so lifting the finger leaves the
                        // last size in place.
                        when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                // Raw screen coordinates are used because the handle moves as the
                                // box grows, which would shift coordinates local to it.
                                startX = rawX
                                startY = rawY
                                startWidth = size.width
                                startHeight = size.height
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // The angle is normalized to 0–360 degrees, which leaves the cos
                                // and sin values below unchanged.
                                var angle = Math.toDegrees(
                                    atan2((rawY - startY).toDouble(), (rawX - startX).toDouble())
                                )
                                if (angle < 0.0) {
                                    angle += 360
                                }
                                val dx = rawX - startX
                                val dy = rawY - startY
                                val dySquared = dy * dy
                                val distance = sqrt(dx * dx + dySquared).toDouble()
                                // Projecting the distance back onto the axes makes deltaWidth
                                // equal to dx, and diagonal then equals distance, so deltaHeight
                                // equals dy; for dx 30 and dy 40, distance is 50, the angle is
                                // about 53.13, cos·50 gives 30 and sin·50 gives 40.
                                val deltaWidth = (cos(Math.toRadians(angle)) * distance).toFloat()
                                val diagonal = sqrt(deltaWidth * deltaWidth + dySquared).toDouble()
                                val deltaHeight = (sin(Math.toRadians(angle)) * diagonal).toFloat()
                                // Pixel deltas are converted to dp, so the handle follows the finger
                                val newWidth = startWidth + deltaWidth / density.density
                                val newHeight = startHeight + deltaHeight / density.density
                                // When locked, the larger dimension sets both sides; at density 2
                                // that drag takes 100×100 dp to 115 by 120, which becomes 120×120.
                                if (isLocked) {
                                    val side = max(newWidth, newHeight)
                                    // Results of 40 dp or less are ignored, so the frame never
                                    // shrinks below that; when unlocked, each axis is checked on
                                    // its own and keeps its previous value if too small.
                                    if (side > 40f) {
                                        size = Size(side, side)
                                    }
                                } else {
                                    size = Size(
                                        if (newWidth > 40f) newWidth else size.width,
                                        if (newHeight > 40f) newHeight else size.height,
                                    )
                                }
                            }
                        }
                        // Returning true claims every event, including DOWN, so the gesture's
                        // later MOVE events reach this handle.
                        true
                    },
                contentAlignment = Alignment.Center,
            ) {
                FaIcon(faIcon = FaIconStyle.Solid(0xE0A0), size = 12f, color = Color.White)
            }
        }
    }

}
