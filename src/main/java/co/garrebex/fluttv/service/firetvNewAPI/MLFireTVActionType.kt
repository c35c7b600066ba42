package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Tag stored in MLFTVAction.checker. UNDEFINE is the default when untagged.
 */
enum class MLFireTVActionType {
    VERIFY,
    START_VOICE_COMMAND,
    STOP_VOICE_COMMAND,
    UNDEFINE
}
