/*
 * Tags an icon's code point with the font style used to draw it.
 */
package app.icons

sealed class FaIconStyle(val codePoint: Int) {
    class Regular(codePoint: Int) : FaIconStyle(codePoint)
    class Solid(codePoint: Int) : FaIconStyle(codePoint)
}
