/*
 * Lists screen identifiers, each paired with a fixed string key. Most keys are dot-separated group
 * and name pairs. The two registration instruction keys use underscores, and OTHER is a single
 * word.
 */
package navigation

enum class ScreenKey(val key: String) {
    REMOTE_PLAY("gamePad.remotePlay"),
    CONTROLLER("gamePad.controller"),
    MAPPING("gamePad.mapping"),
    LAYOUT("gamePad.layout"),
    REGISTER("setup.connect"),
    REGISTER_USERNAME_INSTRUCTION("setup_username_instruction"),
    REGISTER_PIN_INSTRUCTION("setup_pin_instruction"),
    CONNECT("home.connect"),
    GAME_PAD("home.gamePad"),
    GAME_STORE("home.gameStore"),
    TV_REMOTE("home.tvRemote"),
    TV_CAST("home.tvCast"),
    TOP_MENU("topBar.menu"),
    TOP_INSTRUCTION("topBar.instruction"),
    TOP_GAMEPAD_INSTRUCTION("topGamePad.instruction"),
    REMOTE_TV_CONNECT("remoteTv.connect"),
    TV_CAST_CONNECT("tvCast.connect"),
    OTHER("other")
}
