package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// app.ui names for the theme kit; each points at the one in package theme.

typealias AppColors = theme.AppColors

@Composable
fun WidthSpacer(width: Dp? = null) = theme.WidthSpacer(width)

@Composable
fun HeightSpacer(height: Dp? = null) = theme.HeightSpacer(height)
