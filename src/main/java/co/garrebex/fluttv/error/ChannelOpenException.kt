package co.garrebex.fluttv.error

/**
 * A channel or app could not be opened on the TV.
 */
class ChannelOpenException(message: String? = null) : Exception(message)
