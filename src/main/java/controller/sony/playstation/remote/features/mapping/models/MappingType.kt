/*
 * Lists the remappable gamepad buttons and gives each one an icon asset path, a display title and
 * the ControllerButton it sends. Each property is a when over all the constants with no else
 * branch, so adding a constant does not compile until all three properties have a case for it.
 */
package controller.sony.playstation.remote.features.mapping.models

import androidx.annotation.Keep
import app.discovery.ControllerButton

/**
 * Keeps the constant names from being renamed by code shrinking, since MappingViewModel builds its
 * default mapping as a map keyed and valued by these names.
 */
@Keep
enum class MappingType {
    Cross, Circle, Square, Triangle,
    L1, R1, L2, R2, Option, Share, Home,
    DpadUp, DpadDown, DpadLeft, DpadRight;


    val icon get() = when (this) {
        Cross -> "file:///android_asset/icons/ic_gamepad_cancel.png"
        Circle -> "file:///android_asset/icons/ic_gamepad_circle.png"
        Square -> "file:///android_asset/icons/ic_gamepad_square.png"
        Triangle  -> "file:///android_asset/icons/ic_gamepad_triangle.png"
        L1  -> "file:///android_asset/icons/ic_gamepad_l1.png"
        R1  -> "file:///android_asset/icons/ic_gamepad_r1.png"
        L2  -> "file:///android_asset/icons/ic_gamepad_l2.png"
        R2  -> "file:///android_asset/icons/ic_gamepad_r2.png"
        Option  -> "file:///android_asset/icons/ic_gamepad_option.png"
        Share  -> "file:///android_asset/icons/ic_gamepad_share.png"
        Home  -> "file:///android_asset/icons/ic_gamepad_pshome.png"
        DpadUp  -> "file:///android_asset/icons/ic_gamepad_dpadup.png"
        DpadDown -> "file:///android_asset/icons/ic_gamepad_dpaddown.png"
        DpadLeft -> "file:///android_asset/icons/ic_gamepad_dpadleft.png"
        DpadRight -> "file:///android_asset/icons/ic_gamepad_dpadright.png"
    }

    /**
     * Titles match the constant names except Home, which shows as PS/Home, and the Dpad constants,
     * which get a space, as in Dpad Up.
     */
    val title get() = when (this) {
        Cross -> "Cross"
        Circle -> "Circle"
        Square -> "Square"
        Triangle  -> "Triangle"
        L1  -> "L1"
        R1  -> "R1"
        L2  -> "L2"
        R2  -> "R2"
        Option  -> "Option"
        Share  -> "Share"
        Home  -> "PS/Home"
        DpadUp  -> "Dpad Up"
        DpadDown -> "Dpad Down"
        DpadLeft -> "Dpad Left"
        DpadRight -> "Dpad Right"
    }

    /**
     * Three face buttons map to ControllerButton values with other names: Circle to BUTTON_MOON,
     * Square to BUTTON_BOX and Triangle to BUTTON_PYRAMID.
     */
    val controllerType get() = when (this) {
        Cross -> ControllerButton.BUTTON_CROSS
        Circle -> ControllerButton.BUTTON_MOON
        Square -> ControllerButton.BUTTON_BOX
        Triangle  -> ControllerButton.BUTTON_PYRAMID
        L1  -> ControllerButton.BUTTON_L1
        R1  -> ControllerButton.BUTTON_R1
        L2  -> ControllerButton.BUTTON_L2
        R2  -> ControllerButton.BUTTON_R2
        Option  -> ControllerButton.BUTTON_OPTIONS
        Share  -> ControllerButton.BUTTON_SHARE
        Home  -> ControllerButton.BUTTON_PS
        DpadUp  -> ControllerButton.DPAD_UP
        DpadDown -> ControllerButton.DPAD_DOWN
        DpadLeft -> ControllerButton.DPAD_LEFT
        DpadRight -> ControllerButton.DPAD_RIGHT
    }
}
