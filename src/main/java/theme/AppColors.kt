/*
 * Gives the screens one flat set of colour names, grouped by role. Each name is bound once to a
 * ColorPalette value or to a translucent copy of one. Nothing here changes at runtime, because
 * every val is set when AppColors is first used. To change a colour, edit ColorPalette or the
 * binding here.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * Named colours of the app, every one taken from ColorPalette. Several names share a value because
 * the screens were written against different names for the same role.
 */
object AppColors {
    // Backgrounds
    val background = ColorPalette.background
    val screenBackground = ColorPalette.background
    val onPrimary = ColorPalette.text
    val onBackground = ColorPalette.text
    val onSurface = ColorPalette.text
    val WarmCharcoal = ColorPalette.surface
    val surface = ColorPalette.surface
    val surfaceColor = ColorPalette.surface
    val surfaceVariant = ColorPalette.card
    val panelBackground = ColorPalette.surface
    val sheetBackground = ColorPalette.surface
    val dialogBackground = ColorPalette.surface
    val card = ColorPalette.card
    /**
     * cardBackground is the surface colour, not ColorPalette.card, which card and surfaceVariant
     * use.
     */
    val cardBackground = ColorPalette.surface
    val previewBackground = ColorPalette.backgroundDark
    val imagePreviewBackground = ColorPalette.backgroundDark
    val disabledBackground = ColorPalette.border
    /**
     * Red at 20% alpha, so whatever lies behind an error area tints through it.
     */
    val errorBackground = ColorPalette.red.copy(alpha = 0.2f)
    val readyBackground = ColorPalette.darkGreen
    val badgeBackground = ColorPalette.darkGreen
    val activeBadgeBackground = ColorPalette.darkGreen

    // Gradients (top or start first)
    val gradientStart = ColorPalette.surface
    /**
     * Each Start/End pair runs from surface to background; the card pair instead runs from card
     * down to surface.
     */
    val gradientEnd = ColorPalette.background
    val colorStart = ColorPalette.surface
    val colorEnd = ColorPalette.background
    val panelGradientStart = ColorPalette.surface
    val panelGradientEnd = ColorPalette.background
    val sheetGradientStart = ColorPalette.surface
    val sheetGradientEnd = ColorPalette.background
    val dialogGradientStart = ColorPalette.surface
    val dialogGradientEnd = ColorPalette.background
    val cardGradientTop = ColorPalette.card
    val cardGradientBottom = ColorPalette.surface

    // Accent and states
    val accent = ColorPalette.accent
    val primary = ColorPalette.accent
    val secondary = ColorPalette.violet
    /**
     * Active states are split: fills, dots, tints and connectedIndicator use highlight, while
     * glow, borders and toggles use accent.
     */
    val activeColor = ColorPalette.highlight
    val activeDot = ColorPalette.highlight
    val activeTint = ColorPalette.highlight
    val activeGlow = ColorPalette.accent
    val activeBorder = ColorPalette.accent
    val selectionBorder = ColorPalette.accent
    val connectedIndicator = ColorPalette.highlight
    val toggleOnColor = ColorPalette.accent
    val sliderActive = ColorPalette.accent
    val sliderInactive = ColorPalette.border
    val idleColor = ColorPalette.secondaryText
    val neutral = ColorPalette.secondaryText
    val dimColor = ColorPalette.secondaryText
    val red = ColorPalette.red
    val removeBorder = ColorPalette.red

    // Buttons
    val buttonBackground = ColorPalette.accent
    val primaryButton = ColorPalette.accent
    val secondaryButton = ColorPalette.card
    val saveButtonColor = ColorPalette.accent
    val saveButtonBackground = ColorPalette.accent
    val gotItBackground = ColorPalette.accent
    val buttonText = ColorPalette.text
    val buttonBorder = ColorPalette.border

    // Borders and dividers
    val border = ColorPalette.border
    /**
     * border and Border would both compile to a JVM getter named getBorder, so this getter is
     * renamed getBorderAlias; Kotlin callers still write AppColors.Border.
     */
    @get:JvmName("getBorderAlias")
    val Border = ColorPalette.border
    val borderColor = ColorPalette.border
    val fieldBorder = ColorPalette.border
    val outline = ColorPalette.border
    val outlineColor = ColorPalette.border
    val divider = ColorPalette.border

    // Text
    val text = ColorPalette.text
    val textColor = ColorPalette.text
    val textPrimary = ColorPalette.text
    val primaryText = ColorPalette.text
    val titleText = ColorPalette.text
    val bodyText = ColorPalette.text
    val foreground = ColorPalette.text
    val content = ColorPalette.text
    val contentColor = ColorPalette.text
    /**
     * readyText uses highlight and disconnectText uses red, which sets connection states apart
     * from plain text.
     */
    val readyText = ColorPalette.highlight
    val disconnectText = ColorPalette.red
    val textSecondary = ColorPalette.secondaryText
    /**
     * Same clash as Border: textSecondary already takes getTextSecondary, so this getter becomes
     * getTextSecondaryAlias.
     */
    @get:JvmName("getTextSecondaryAlias")
    val TextSecondary = ColorPalette.secondaryText
    val secondaryText = ColorPalette.secondaryText
    val sectionTitle = ColorPalette.secondaryText
    val captionColor = ColorPalette.secondaryText
    val timeText = ColorPalette.secondaryText
    /**
     * White at 50% alpha; hint and hintColor are separate vals with equal values.
     */
    val hint = ColorPalette.text.copy(alpha = 0.5f)
    val hintColor = ColorPalette.text.copy(alpha = 0.5f)
}
