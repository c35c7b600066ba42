package co.garrebex.fluttv.error

/**
 * The TV's channel (app) list could not be read.
 */
class ChannelListException(message: String? = null) : Exception(message)
