package co.garrebex.fluttv.error

/**
 * The TV dropped the connection.
 */
class DeviceDisconnectedException(message: String? = null) : Exception(message)
