/*
 * Exposes the palette as top-level vals for screens that import one colour at a time; Java callers
 * reach them as static getters on ThemeColorValsKt. Like AppColors, they are fixed once
 * initialized. Several names give one role different palette entries, so a name alone does not
 * tell you its value.
 */
package theme

import androidx.compose.ui.graphics.Color

// Colours imported one by one (import theme.X). Each reads ColorPalette, as AppColors does.

val Theme_DARK_BACKGROUND: Color = ColorPalette.background
val Theme_ACCENT: Color = ColorPalette.accent

val BackgroundColor: Color = ColorPalette.background
val HomeBackgroundColor: Color = ColorPalette.background
val BackgroundGradientTop: Color = ColorPalette.surface
val GradientTopColor: Color = ColorPalette.surface
val GradientBottomColor: Color = ColorPalette.background
val GradientStart: Color = ColorPalette.surface
val GradientEnd: Color = ColorPalette.background
val gradientStartColor: Color = ColorPalette.surface
val gradientEndColor: Color = ColorPalette.background
val HeaderBackground: Color = ColorPalette.background
val SheetBackground: Color = ColorPalette.surface
val PlayerBarBackground: Color = ColorPalette.surface
val StatusBackground: Color = ColorPalette.background
val SkipBackground: Color = ColorPalette.card
val colorSurface: Color = ColorPalette.surface
val colorSelectable: Color = ColorPalette.card
/**
 * CardColor is surface here, while DarkGray and SkipBackground use the palette's card entry.
 */
val CardColor: Color = ColorPalette.surface
val DarkGray: Color = ColorPalette.card

val Accent: Color = ColorPalette.accent
val AccentColor: Color = ColorPalette.accent
val AccentStart: Color = ColorPalette.accent
/**
 * AccentStart to AccentEnd runs from accent to violet, the same violet that KnobGradientEnd ends
 * on.
 */
val AccentEnd: Color = ColorPalette.violet
val Primary: Color = ColorPalette.accent
/**
 * PrimaryColor is white text, not the accent that Primary holds.
 */
val PrimaryColor: Color = ColorPalette.text
val ButtonColor: Color = ColorPalette.accent
/**
 * ButtonBackground is the screen background colour, while ButtonBackgroundColor is the accent.
 */
val ButtonBackground: Color = ColorPalette.background
val ButtonBackgroundColor: Color = ColorPalette.accent
val FabContentColor: Color = ColorPalette.text
val StatusDot: Color = ColorPalette.highlight
val KnobGradientEnd: Color = ColorPalette.violet
val AlertColor: Color = ColorPalette.red
val InactiveColor: Color = ColorPalette.secondaryText
val colorCursor: Color = ColorPalette.accent

val BorderColor: Color = ColorPalette.border
val colorBorder: Color = ColorPalette.border

val TextColor: Color = ColorPalette.text
val TextPrimaryColor: Color = ColorPalette.text
val TitleTextColor: Color = ColorPalette.text
val ButtonTextColor: Color = ColorPalette.text
val ContentColor: Color = ColorPalette.text
val TextSecondaryColor: Color = ColorPalette.secondaryText
val SubtitleTextColor: Color = ColorPalette.secondaryText
val SubtitleColor: Color = ColorPalette.secondaryText
/**
 * Half-alpha white, the same value as AppColors.hint.
 */
val PlaceholderColor: Color = ColorPalette.text.copy(alpha = 0.5f)
val colorPlaceholder: Color = ColorPalette.text.copy(alpha = 0.5f)

val IconColor: Color = ColorPalette.text
val IconTint: Color = ColorPalette.text
val VectorTint: Color = ColorPalette.text
val ArrowTint: Color = ColorPalette.text
val CloseIconTint: Color = ColorPalette.text
val PlayButtonTint: Color = ColorPalette.text
val DisabledTint: Color = ColorPalette.secondaryText

/** Colours of the dark theme looked up by role. */
object ThemeColorsDark {
    /**
     * The only role held here; it reads the palette's text colour.
     */
    val ActionRowTitle: Color = ColorPalette.text
}
