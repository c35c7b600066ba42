/*
 * Lists the two console models, PS5 and PS4, for Moshi JSON.
 */
package app.remote.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ConsoleModel {
    PS5, PS4
}
