/*
 * Shared icon constants, both drawn with the solid font style.
 */
package app.icons

object FaIcons {
    val primaryIcon = FaIconStyle.Solid(0xF054)
    val secondaryIcon = FaIconStyle.Solid(0xF064)
}
