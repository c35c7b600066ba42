/*
 * Immutable holder of four strings that together describe one intro item.
 */
package intro

data class IntroItem(
    val image: String,
    val title: String,
    val subtitle: String,
    val indicator: String
)
