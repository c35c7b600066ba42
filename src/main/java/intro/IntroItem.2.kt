/*
 * Holds the text and asset paths that make up one intro page.
 */
package intro

data class IntroItem(
    val image: String,
    val title: String,
    val subtitle: String,
    val indicator: String
)
