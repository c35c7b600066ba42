package co.garrebex.fluttv.error

/**
 * The TV could not play the media.
 */
class PlayMediaException(message: String? = null) : Exception(message)
