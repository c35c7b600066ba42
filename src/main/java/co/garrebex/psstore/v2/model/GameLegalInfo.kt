/*
 * Wraps a game's legal text, which may be null when absent.
 */
package co.garrebex.psstore.v2.model

data class GameLegalInfo(
    val content: String?
)
