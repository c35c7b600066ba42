/*
 * Carries one controller input: which button, an optional stick position, and whether it is
 * pressed.
 */
package app.discovery

import geometry.Vector2

/**
 * Position defaults to null and pressed to false, so a plain button event needs only its type.
 */
data class ControllerRemoteEvent(val type: ControllerButton, val position: Vector2? = null,val pressed: Boolean = false)  {
    override fun toString(): String {
        return "ControllerRemoteEvent(type=$type, position=$position, pressed=$pressed)"
    }
}
