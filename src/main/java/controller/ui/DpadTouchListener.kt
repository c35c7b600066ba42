/*
 * Turns touches on a directional pad into one of eight ControllerButton directions, stores it in
 * directionState and reports it through onDirectionChanged. The pad's side length is read in dp
 * from sizeState and turned back into pixels to normalise the touch point. Lifting or cancelling
 * the touch resets the direction to DPAD_NONE. Every event is consumed.
 */
package controller.ui

import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.discovery.ControllerButton
import kotlin.math.PI
import kotlin.math.atan2

class DpadTouchListener(
    private val onDirectionChanged: (ControllerButton) -> Unit,
    private val sizeState: MutableState<Dp>,
    private val directionState: MutableState<ControllerButton>,
) : (MotionEvent) -> Boolean {
    override fun invoke(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            -> {
                val x = e.x
                val y = e.y

                // Height and width come from the same size value, so the pad is always treated as
                // a square. The conversion uses the system display metrics.
                val h =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        sizeState.value.value,
                        Resources.getSystem().displayMetrics,
                    )

                val w =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        sizeState.value.value,
                        Resources.getSystem().displayMetrics,
                    )

                // Inside the pad, nx and ny each run from -0.5 to 0.5, with 0 at the centre.
                val nx = 1 / w * x - 0.5f
                val ny = 1 / h * y - 0.5f
                // With x as atan2's first argument, the angle is measured from straight down.
                // Adding PI makes straight up 0, and the extra PI/8 puts each direction in the
                // middle of its 45° sector. Examples: a touch at the right edge gives atan2(1, 0)
                // = PI/2, so the angle is 13PI/8 (RIGHT). A touch straight down gives 9PI/8
                // (DOWN).
                val angle =
                    Math.PI + atan2((nx * 2.0f).toDouble(), (ny * 2.0f).toDouble()) + PI / 8
                // This default covers the wrap-around. A touch straight up, or just right of up,
                // gives atan2 = PI and an angle of 2PI + PI/8, which fails every test below and so
                // stays UP.
                var newDirection: ControllerButton =
                    ControllerButton.DPAD_UP

                if (angle < Math.PI / 4) {
                    newDirection = ControllerButton.DPAD_UP // N up
                } else if (angle < Math.PI / 2) {
                    newDirection = ControllerButton.DPAD_LEFT_UP // NW up left
                } else if (angle < 3 * Math.PI / 4) {
                    newDirection = ControllerButton.DPAD_LEFT // W left
                } else if (angle < Math.PI) {
                    newDirection = ControllerButton.DPAD_LEFT_DOWN // SW left down
                } else if (angle < 5 * Math.PI / 4) {
                    newDirection = ControllerButton.DPAD_DOWN // S down
                } else if (angle < 3 * Math.PI / 2) {
                    newDirection = ControllerButton.DPAD_RIGHT_DOWN // SE right down
                } else if (angle < 7 * Math.PI / 4) {
                    newDirection = ControllerButton.DPAD_RIGHT // E right
                } else if (angle < 2 * Math.PI) {
                    newDirection = ControllerButton.DPAD_RIGHT_UP // NE right up
                }

                val oldDirection = directionState.value
                val dax = 2 * ((x / w) - 0.5)
                val day = 2 * ((y / h) - 0.5)
                val da2 = dax * dax + day * day
                // Dead zone: da2 < 0.09 means the touch is within 0.3 of the centre on a -1..1
                // scale. There, a direction already held is kept, so small wobbles near the centre
                // don't flip it. Only from DPAD_NONE can a touch in this zone set a new one.
                // Example: a touch at (0.6w, 0.5h) gives da2 = 0.04 and keeps the old direction.
                if (!(da2 < 0.09 && oldDirection != ControllerButton.DPAD_NONE)) {
                    directionState.value = newDirection
                }
                // Reports on every down and move, even when the direction has not changed.
                onDirectionChanged(directionState.value)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                directionState.value = ControllerButton.DPAD_NONE
                onDirectionChanged(directionState.value)
            }

            else -> Unit
        }
        return true
    }
}
