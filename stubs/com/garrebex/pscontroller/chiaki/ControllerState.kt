// Stand-in for the console library's controller state (com.garrebex.pscontroller.chiaki): only the
// members the app calls. One pad snapshot: button bits, triggers, sticks and up to two touches on
// the touchpad.
package com.garrebex.pscontroller.chiaki

class ControllerTouch(var x: UShort = 0u, var y: UShort = 0u, var id: Byte = -1)

class ControllerState(
    var buttons: UInt = 0u,
    var l2State: UByte = 0u,
    var r2State: UByte = 0u,
    var leftX: Short = 0,
    var leftY: Short = 0,
    var rightX: Short = 0,
    var rightY: Short = 0,
    val touches: Array<ControllerTouch> = arrayOf(ControllerTouch(), ControllerTouch()),
) {
    private var touchIdNext: UByte = 0u

    /** Starts a touch at (x, y): its id, or null when both touch slots are taken. */
    fun startTouch(x: UShort, y: UShort): UByte? {
        val slot = touches.firstOrNull { it.id < 0 } ?: return null
        val id = touchIdNext
        touchIdNext = ((touchIdNext + 1u) and 0x7fu).toUByte()
        slot.id = id.toByte(); slot.x = x; slot.y = y
        return id
    }

    fun stopTouch(id: UByte) {
        touches.firstOrNull { it.id == id.toByte() }?.id = -1
    }

    /** Moves the touch with this id; true when it changed. */
    fun setTouchPos(id: UByte, x: UShort, y: UShort): Boolean {
        val touch = touches.firstOrNull { it.id == id.toByte() } ?: return false
        if (touch.x == x && touch.y == y) return false
        touch.x = x; touch.y = y
        return true
    }

    fun copy(): ControllerState = ControllerState(
        buttons, l2State, r2State, leftX, leftY, rightX, rightY,
        Array(touches.size) { ControllerTouch(touches[it].x, touches[it].y, touches[it].id) },
    )

    /** Both pads at once: buttons of either, the stronger trigger and stick, the active touches. */
    infix fun or(o: ControllerState): ControllerState = ControllerState(
        buttons = buttons or o.buttons,
        l2State = maxOf(l2State, o.l2State),
        r2State = maxOf(r2State, o.r2State),
        leftX = maxAbs(leftX, o.leftX),
        leftY = maxAbs(leftY, o.leftY),
        rightX = maxAbs(rightX, o.rightX),
        rightY = maxAbs(rightY, o.rightY),
        touches = Array(touches.size) { i ->
            val t = if (touches[i].id >= 0) touches[i] else o.touches[i]
            ControllerTouch(t.x, t.y, t.id)
        },
    )

    override fun toString(): String =
        "ControllerState(buttons=$buttons, l2=$l2State, r2=$r2State, left=($leftX,$leftY), right=($rightX,$rightY), " +
            "touches=${touches.joinToString { "${it.id}@${it.x},${it.y}" }})"

    companion object {
        const val BUTTON_CROSS: UInt = 1u
        const val BUTTON_MOON: UInt = 2u
        const val BUTTON_BOX: UInt = 4u
        const val BUTTON_PYRAMID: UInt = 8u
        const val BUTTON_DPAD_LEFT: UInt = 16u
        const val BUTTON_DPAD_RIGHT: UInt = 32u
        const val BUTTON_DPAD_UP: UInt = 64u
        const val BUTTON_DPAD_DOWN: UInt = 128u
        const val BUTTON_L1: UInt = 256u
        const val BUTTON_R1: UInt = 512u
        const val BUTTON_L3: UInt = 1024u
        const val BUTTON_R3: UInt = 2048u
        const val BUTTON_OPTIONS: UInt = 4096u
        const val BUTTON_SHARE: UInt = 8192u
        const val BUTTON_TOUCHPAD: UInt = 16384u
        const val BUTTON_PS: UInt = 32768u
        val TOUCHPAD_WIDTH: UShort = 1920u
        val TOUCHPAD_HEIGHT: UShort = 942u
    }
}

/** The console's rumble motors, 0..255 each. */
class RumbleEvent(val left: UByte, val right: UByte)
