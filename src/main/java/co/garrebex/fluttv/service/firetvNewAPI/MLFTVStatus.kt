package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Connection states, each holding a readable label in value.
 */
enum class MLFTVStatus(val value: String) {
    NOT_CONNECT("Not Connect"),
    CONNECTED("Connected"),
    CONNECTING("Connecting"),
    PAIRING("Pairing")
}
