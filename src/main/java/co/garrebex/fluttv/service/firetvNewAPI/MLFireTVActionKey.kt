package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Key phase sent as keyActionType. DOWN_UP means no body is added.
 */
enum class MLFireTVActionKey(val value: String) {
    UP("keyUp"),
    DOWN("keyDown"),
    DOWN_UP("")
}
