/*
 * Keeps one mutable pad state and applies each on-screen control event to it: stick axes, trigger
 * values and button bits. After every event, a snapshot is pushed to inputState.
 * controllerStateProxy publishes a stream of streams, so a reader has to follow whichever inner
 * Observable is latest. At first that inner stream is inputState itself; after attachTouchState it
 * is the combined stream.
 */
package controls

import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import com.garrebex.pscontroller.chiaki.ControllerState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Turns the on-screen controls' events into pad states. controllerStateProxy carries the stream
 * the session reads: the controls alone, or, once a touchpad is attached, the controls and the
 * touchpad combined (ControllerState.or).
 */
class ControllerRelay {
    /**
     * Only apply() changes this object. Subscribers are given state.copy(), never this instance.
     */
    private val state = ControllerState()
    /**
     * A BehaviorSubject hands its latest snapshot to each new subscriber at once. It starts with
     * the untouched state, before any event arrives.
     */
    private val inputState = BehaviorSubject.createDefault(state.copy())
    /**
     * The inner stream starts as the controls alone. Each attachTouchState call replaces it.
     */
    val controllerStateProxy: BehaviorSubject<Observable<ControllerState>> =
        BehaviorSubject.createDefault(inputState)

    /**
     * The event is applied before the push, so the snapshot includes it. A snapshot is pushed even
     * when the event changed nothing, such as a stick event with no position.
     */
    fun sendValue(event: ControllerRemoteEvent) {
        apply(event)
        inputState.onNext(state.copy())
    }

    /**
     * combineLatest emits only after both sources have a value. inputState already holds one, so
     * the wait is only for the first touch state. A second call combines inputState with the new
     * touch stream alone and drops the earlier one.
     */
    fun attachTouchState(touchState: Observable<ControllerState>) {
        controllerStateProxy.onNext(
            Observable.combineLatest(inputState, touchState) { input, touch -> input or touch }
        )
    }

    private fun apply(event: ControllerRemoteEvent) {
        // Stick events with a null position leave the axes as they were.
        when (event.type) {
            ControllerButton.LEFT_JOY_STICK -> event.position?.let {
                state.leftX = axis(it.x); state.leftY = axis(it.y)
            }
            ControllerButton.RIGHT_JOY_STICK -> event.position?.let {
                state.rightX = axis(it.x); state.rightY = axis(it.y)
            }
            ControllerButton.BUTTON_L2 -> {
                // The trigger's analog value is all or nothing: 255 while pressed, 0 when
                // released.
                state.l2State = if (event.pressed) 255u else 0u
                setButton(0u, event.pressed)
            }
            ControllerButton.BUTTON_R2 -> {
                state.r2State = if (event.pressed) 255u else 0u
                setButton(0u, event.pressed)
            }
            // A d-pad direction replaces the one before; DPAD_NONE releases it.
            ControllerButton.DPAD_NONE, ControllerButton.DPAD_LEFT, ControllerButton.DPAD_RIGHT,
            ControllerButton.DPAD_UP, ControllerButton.DPAD_DOWN, ControllerButton.DPAD_LEFT_UP,
            ControllerButton.DPAD_RIGHT_UP, ControllerButton.DPAD_LEFT_DOWN, ControllerButton.DPAD_RIGHT_DOWN -> {
                // For example, with CROSS and DPAD_UP held, a DPAD_LEFT event clears all four
                // direction bits and sets LEFT, leaving CROSS | LEFT. DPAD_NONE maps to 0, which
                // only clears the bits. event.pressed is not read here.
                state.buttons = (state.buttons and DPAD_ALL.inv()) or dpadBits(event.type)
            }
            else -> setButton(buttonBit(event.type), event.pressed)
        }
    }

    private fun setButton(bit: UInt, pressed: Boolean) {
        // Sets or clears the given bits. A bit value of 0 leaves buttons unchanged.
        state.buttons = if (pressed) state.buttons or bit else state.buttons and bit.inv()
    }

    /** -1..1 to the pad's signed 16-bit axis. */
    private fun axis(value: Float): Short =
        (value.coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt().toShort()

    /**
     * Sticks, triggers and d-pad types map to 0 here, which makes setButton a no-op. Those types
     * are handled earlier in apply().
     */
    private fun buttonBit(button: ControllerButton): UInt = when (button) {
        ControllerButton.BUTTON_CROSS -> ControllerState.BUTTON_CROSS
        ControllerButton.BUTTON_MOON -> ControllerState.BUTTON_MOON
        ControllerButton.BUTTON_BOX -> ControllerState.BUTTON_BOX
        ControllerButton.BUTTON_PYRAMID -> ControllerState.BUTTON_PYRAMID
        ControllerButton.BUTTON_L1 -> ControllerState.BUTTON_L1
        ControllerButton.BUTTON_R1 -> ControllerState.BUTTON_R1
        ControllerButton.BUTTON_OPTIONS -> ControllerState.BUTTON_OPTIONS
        ControllerButton.BUTTON_SHARE -> ControllerState.BUTTON_SHARE
        ControllerButton.BUTTON_TOUCHPAD -> ControllerState.BUTTON_TOUCHPAD
        ControllerButton.BUTTON_PS -> ControllerState.BUTTON_PS
        else -> 0u
    }

    /**
     * A diagonal sets two direction bits at once, for example LEFT_UP sets both LEFT and UP.
     */
    private fun dpadBits(button: ControllerButton): UInt = when (button) {
        ControllerButton.DPAD_LEFT -> ControllerState.BUTTON_DPAD_LEFT
        ControllerButton.DPAD_RIGHT -> ControllerState.BUTTON_DPAD_RIGHT
        ControllerButton.DPAD_UP -> ControllerState.BUTTON_DPAD_UP
        ControllerButton.DPAD_DOWN -> ControllerState.BUTTON_DPAD_DOWN
        ControllerButton.DPAD_LEFT_UP -> ControllerState.BUTTON_DPAD_LEFT or ControllerState.BUTTON_DPAD_UP
        ControllerButton.DPAD_RIGHT_UP -> ControllerState.BUTTON_DPAD_RIGHT or ControllerState.BUTTON_DPAD_UP
        ControllerButton.DPAD_LEFT_DOWN -> ControllerState.BUTTON_DPAD_LEFT or ControllerState.BUTTON_DPAD_DOWN
        ControllerButton.DPAD_RIGHT_DOWN -> ControllerState.BUTTON_DPAD_RIGHT or ControllerState.BUTTON_DPAD_DOWN
        else -> 0u
    }

    /**
     * The four direction bits, which are cleared before each d-pad event is applied.
     */
    private companion object {
        val DPAD_ALL = ControllerState.BUTTON_DPAD_LEFT or ControllerState.BUTTON_DPAD_RIGHT or
            ControllerState.BUTTON_DPAD_UP or ControllerState.BUTTON_DPAD_DOWN
    }
}
