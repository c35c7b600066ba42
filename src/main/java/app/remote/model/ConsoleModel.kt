package app.remote.model

import app.json.JsonSpec

/**
 * Adapter generation is turned off for this enum.
 */
@JsonSpec(generateAdapter = false)
enum class ConsoleModel {
    /**
     * Renaming or reordering these constants changes their names and ordinal values.
     */
    PS5, PS4
}
