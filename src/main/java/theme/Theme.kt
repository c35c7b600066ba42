package theme

object Theme {
    /**
     * This is a plain var, so Compose does not recompose when it is reassigned.
     */
    var colors: ThemeColors = DarkThemeColors()

    // Shortcuts callers use; each reads colors at the moment of the call.
    val Surface get() = colors.surface
    val textColor get() = colors.text

    object Color {
        val whiteColor = androidx.compose.ui.graphics.Color.White
        val dialogColor = ColorPalette.surface
    }
}
