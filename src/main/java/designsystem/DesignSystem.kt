/*
 * Alias names over the theme package, so code written against designsystem draws with the same
 * theme values. Each function or value simply forwards to its counterpart in theme.
 */
package designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import theme.AppTextStyles
import theme.ColorPalette

// The design-system names for the theme kit; each points at the one in package theme.

typealias AppColors = theme.AppColors

fun appTypography(): AppTextStyles = theme.appTypography()

@Composable
fun VerticalSpacer(height: Dp? = null) = theme.HeightSpacer(height)

@Composable
fun HorizontalSpacer(width: Dp? = null) = theme.WidthSpacer(width)

/**
 * VerticalSpace and VerticalSpacer make the same call; HorizontalSpace and HorizontalSpacer
 * likewise.
 */
@Composable
fun VerticalSpace(height: Dp? = null) = theme.HeightSpacer(height)

@Composable
fun HorizontalSpace(width: Dp? = null) = theme.WidthSpacer(width)

/**
 * Top-level vals read the palette once, at initialization. ActiveGlowColor and ActiveBorderColor
 * are both set to the accent colour.
 */
val SurfaceColor: Color = ColorPalette.surface
val IconBackground: Color = ColorPalette.card
val BadgeColor: Color = ColorPalette.darkGreen
val BadgeDotColor: Color = ColorPalette.highlight
val ActiveGlowColor: Color = ColorPalette.accent
val ActiveBorderColor: Color = ColorPalette.accent
