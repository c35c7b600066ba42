package co.garrebex.fluttv.error

/**
 * The TV asks for pairing before it accepts commands.
 */
class PairingRequiredException(message: String? = null) : Exception(message)
