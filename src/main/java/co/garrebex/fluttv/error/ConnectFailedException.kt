package co.garrebex.fluttv.error

/**
 * The connection to the TV failed.
 */
class ConnectFailedException(message: String? = null) : Exception(message)
