/*
 * Turns touches on a view into touchpad input for a ControllerState and publishes that state
 * through a BehaviorSubject, which replays the latest state to new subscribers. Each touch down
 * asks the state for a touch entry and tracks the pointer by id. Moves update that entry's
 * position, and an up or a cancel releases it. A short, nearly still touch becomes a 200 ms
 * touchpad-button press, while a touch held for 500 ms presses the button until a finger lifts.
 * Changes are published through notifyState, which redraws and emits the same state object again.
 */
package app.discovery

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.garrebex.pscontroller.chiaki.ControllerState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import ps.remote.play.playstation.controller.games.R
import kotlin.math.roundToInt
import kotlin.math.max
import kotlin.math.sqrt

class TouchpadView @JvmOverloads constructor(context: Context) : View(context, null, 0) {

    /**
     * True from the moment a long press fires until a tracked finger lifts or the gesture is
     * cancelled. While it is true, new touches schedule no long press.
     */
    var touchpadPressed: Boolean = false
    private val touchFeedback = VibrationHelper(context)
    private val controllerState = ControllerState()
    /**
     * Keyed by MotionEvent pointer id and kept in insertion order. It holds only touches for which
     * startTouch returned a value.
     */
    private val activePointers = LinkedHashMap<Int, ActivePointer>()
    private val stateSubject = BehaviorSubject.create<ControllerState>()
    /**
     * Touches lifted as taps, newest first, whose stopTouch waits for tapRunnable. Several quick
     * taps collect here and are ended together.
     */
    private var releasedPointers: List<ActivePointer> = emptyList()
    private val touchpadDrawable = ContextCompat.getDrawable(context, R.drawable.img_controller_touchpad)
    private val touchpadHoverDrawable = ContextCompat.getDrawable(context, R.drawable.img_controller_touchpad_hover)

    init {
        stateSubject.onNext(controllerState)
        isClickable = true
    }

    // Maps the pointer's x position onto the touchpad's coordinate range, clamped to its bounds.
    fun touchX(event: MotionEvent, pointerIndex: Int): UShort = maxOf(
        0.toUShort(),
        minOf(
            (ControllerState.TOUCHPAD_WIDTH - 1u).toUShort(),
            (event.getX(pointerIndex) * ControllerState.TOUCHPAD_WIDTH.toFloat() / width).roundToInt().coerceAtLeast(0).toUShort()
        )
    )

    // Maps the pointer's y position onto the touchpad's coordinate range, clamped to its bounds.
    fun touchY(event: MotionEvent, pointerIndex: Int): UShort = maxOf(
        0.toUShort(),
        minOf(
            (ControllerState.TOUCHPAD_HEIGHT - 1u).toUShort(),
            (event.getY(pointerIndex) * ControllerState.TOUCHPAD_HEIGHT.toFloat() / height).roundToInt().coerceAtLeast(0).toUShort()
        )
    )

    /**
     * Every emission carries the same mutable controllerState instance, so subscribers holding it
     * also see later changes. invalidate schedules onDraw so the button image follows the state.
     */
    fun notifyState() {
        invalidate()
        stateSubject.onNext(controllerState)
    }

    fun getControllerState(): Observable<ControllerState> = stateSubject

    // 200 ms after a tap: the touchpad button is released and the tapped touches end.
    private val tapRunnable: Runnable = Runnable {
        controllerState.buttons = controllerState.buttons and ControllerState.BUTTON_TOUCHPAD.inv()
        releasedPointers.forEach { controllerState.stopTouch(it.buttons) }
        releasedPointers = emptyList()
        notifyState()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn while no pointer is down and the touchpad button bit is clear.
        if (activePointers.isEmpty() && controllerState.buttons and ControllerState.BUTTON_TOUCHPAD == 0u) return

        // The hover image is shown while the touchpad button bit is set, whether by a tap or a
        // long press. Otherwise the plain image is shown under active touches.
        var drawable = if (controllerState.buttons and ControllerState.BUTTON_TOUCHPAD != 0u) {
            touchpadHoverDrawable
        } else {
            touchpadDrawable
        }

        drawable?.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        drawable?.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        val pointers = activePointers
        val state = controllerState

        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // A null from startTouch leaves the pointer untracked, so its later moves and its
                // up are ignored, though the event is still consumed.
                val buttons = state.startTouch(touchX(event, event.actionIndex), touchY(event, event.actionIndex))
                if (buttons != null) {
                    touchFeedback.vibrate(false)
                    val startX = event.getX(event.actionIndex)
                    val startY = event.getY(event.actionIndex)
                    val pointer = ActivePointer(buttons, startX, startY)
                    // The map stores pointer ids because they stay stable across events while
                    // indices shift. ACTION_MOVE looks up each index again every time.
                    pointers[event.getPointerId(event.actionIndex)] = pointer
                    if (!touchpadPressed) {
                        // No long press is scheduled while an earlier one still holds the button,
                        // so a second finger cannot trigger it again.
                        postDelayed(pointer.longPressTask, 500)
                    }
                    notifyState()
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                var dirty = false
                for ((pointerId, pointer) in pointers) {
                    val pointerIndex = event.findPointerIndex(pointerId)
                    if (pointerIndex < 0) continue
                    val startX = event.getX(pointerIndex)
                    val startY = event.getY(pointerIndex)
                    val deltaX = startX - pointer.startX
                    val deltaY = startY - pointer.startY
                    // maxMovement keeps the largest distance from the down point in dp, found by
                    // dividing pixels by density. For example, a 96 px drag at density 3 is 32 dp,
                    // which is just enough to stop the touch from counting as a tap on release.
                    pointer.maxMovement = max(sqrt(deltaX * deltaX + deltaY * deltaY) / resources.displayMetrics.density, pointer.maxMovement)
                    // A true from setTouchPos for any tracked pointer makes the event emit once,
                    // after the loop.
                    if (state.setTouchPos(pointer.buttons, touchX(event, pointerIndex), touchY(event, pointerIndex))) {
                        dirty = true
                    }
                }
                if (dirty) notifyState()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // The lifting pointer is at actionIndex. An id not in the map, which means an
                // untracked touch, changes nothing.
                val pointer = pointers.remove(event.getPointerId(event.actionIndex))
                if (pointer != null) {
                    removeCallbacks(pointer.longPressTask)
                    // There are three outcomes. After a long press, the button and the touch end
                    // at once. A touch that moved less than 32 dp sets the button, defers its
                    // stopTouch to tapRunnable, and restarts the 200 ms window. A longer drag just
                    // ends the touch.
                    if (touchpadPressed) {
                        touchpadPressed = false
                        state.buttons = state.buttons and ControllerState.BUTTON_TOUCHPAD.inv()
                        state.stopTouch(pointer.buttons)
                    } else if (pointer.maxMovement < 32) {
                        releasedPointers = listOf(pointer) + releasedPointers
                        removeCallbacks(tapRunnable)
                        state.buttons = state.buttons or ControllerState.BUTTON_TOUCHPAD
                        postDelayed(tapRunnable, 200)
                    } else {
                        state.stopTouch(pointer.buttons)
                    }
                    notifyState()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture ends every tracked touch and any long press.
                for (pointer in pointers.values) {
                    removeCallbacks(pointer.longPressTask)
                    state.stopTouch(pointer.buttons)
                }
                pointers.clear()
                // A pending tapRunnable is not removed here, so taps already in releasedPointers
                // still end through it.
                if (touchpadPressed) {
                    touchpadPressed = false
                    state.buttons = state.buttons and ControllerState.BUTTON_TOUCHPAD.inv()
                }
                notifyState()
                return true
            }
            else -> return true
        }
    }

    /**
     * There is one of these per tracked touch. buttons is the value startTouch returned, which is
     * passed back to setTouchPos and stopTouch. startX and startY are the down position in pixels
     * that movement is measured from.
     */
    inner class ActivePointer(val buttons: UByte, val startX: Float, val startY: Float) {
        var maxMovement: Float = 0f
        // A touch held 500 ms presses the touchpad button until it is released.
        val longPressTask = Runnable {
            touchpadPressed = true
            controllerState.buttons = controllerState.buttons or ControllerState.BUTTON_TOUCHPAD
            touchFeedback.vibrate(true)
            notifyState()
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
