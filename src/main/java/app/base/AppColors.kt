package app.base

/** The app.base name for theme.AppColors. */
typealias AppColors = theme.AppColors
