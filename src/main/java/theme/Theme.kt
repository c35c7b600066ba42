package theme

object Theme {
    /**
     * This is a plain var, so Compose does not recompose when it is reassigned.
     */
    var colors: ThemeColors = DarkThemeColors()
}
