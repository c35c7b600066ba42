package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * materialColors goes to MaterialTheme, and text colours all app typography styles.
 */
interface ThemeColors {
    val background: Color
    val placeholder: Color
    val surface: Color
    val text: Color
    val accent: Color
    val materialColors: Colors
    /** Buttons take the accent unless a theme says otherwise. */
    fun buttonBackground(): Color = accent
    val primary: Color get() = accent
}
