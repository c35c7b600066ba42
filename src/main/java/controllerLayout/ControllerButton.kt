/*
 * Names twelve controller inputs: shoulder triggers, joysticks, pad and system keys.
 */
package controllerLayout

enum class ControllerButton {
    L1, L2, R1, R2,
    LJoystick, RJoystick,
    Dpad, Action,
    PS, Menu, Share, TouchPad
}
