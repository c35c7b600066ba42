package co.garrebex.mladkit_core.utils

/**
 * Data class holding parameters for consent form configuration.
 *
 * @property deviceHashedId Hashed device ID used for consent debug settings.
 */
data class ConsentFormConfiguration(
    val deviceHashedId: String
)
