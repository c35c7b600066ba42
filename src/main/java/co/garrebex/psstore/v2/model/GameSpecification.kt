/*
 * Holds a game's specification details, each as an optional display string.
 */
package co.garrebex.psstore.v2.model

data class GameSpecification(
    val platforms: String?,
    val releaseDate: String?,
    val publisher: String?,
    val genres: String?,
    val screenLanguages: String?
)
