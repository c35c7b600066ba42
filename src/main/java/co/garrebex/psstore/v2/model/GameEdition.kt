/*
 * Describes one game edition: optional name, image and price text, plus its feature strings.
 */
package co.garrebex.psstore.v2.model

data class GameEdition(
    val editionName: String?,
    val imageUrl: String?,
    val price: String?,
    val features: List<String>
)
