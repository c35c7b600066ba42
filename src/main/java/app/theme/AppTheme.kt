package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import theme.AppTextStyles
import theme.ColorPalette

// app.theme names for the theme kit; each points at the one in package theme.

@Composable
fun WidthSpacer(widthInDp: Dp? = null) = theme.WidthSpacer(widthInDp)

@Composable
fun HeightSpacer(heightInDp: Dp? = null) = theme.HeightSpacer(heightInDp)

val Typography: AppTextStyles get() = theme.AppTypography.createTypography()

val black: Color = Color.Black
val connectedBadgeBackground: Color = ColorPalette.darkGreen
val connectedIndicator: Color = ColorPalette.highlight
val RemoteButtonBackground: Color = ColorPalette.surface
val LinkColor: Color = ColorPalette.accent
