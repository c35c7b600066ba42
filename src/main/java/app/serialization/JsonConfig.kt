/*
 * Shared Json that skips unknown keys and leaves out null-valued properties.
 */
package app.serialization

import kotlinx.serialization.json.Json

object JsonConfig {
    val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
}
