/*
 * Supplies the dark palette through ThemeColors, taking its colours from ColorPalette and a
 * Material dark colour set.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.ui.graphics.Color

class DarkThemeColors: ThemeColors {
    override val background: Color = ColorPalette.background
    override val surface: Color = ColorPalette.surface
    override val text: Color = ColorPalette.text
    override val accent: Color = ColorPalette.accent
    /**
     * The Material background uses backgroundDark, not background. Slots not passed keep the
     * darkColors defaults.
     */
    override val materialColors: Colors = darkColors(
        secondary = surface,
        background = ColorPalette.backgroundDark,
        surface = surface
    )
    /**
     * Computed on every read as text at half opacity.
     */
    override val placeholder: Color get() = text.copy(alpha = .5f)
}
