package theme

import androidx.compose.ui.graphics.Color

/**
 * The raw colours of the dark theme. ThemeColors, AppColors and the named colour vals all read
 * from here, so a change in one place reaches every screen.
 */
object ColorPalette {
    val background = Color(0xFF10141E)
    val backgroundDark = Color(0xFF111319)
    val surface = Color(0xFF202B44)
    val card = Color(0xFF36456A)
    val border = Color(0xFF445379)
    val text = Color.White
    val secondaryText = Color(0xFF7885A5)
    val accent = Color(0xFF366EFF)
    val violet = Color(0xFF4655F3)
    val highlight = Color(0xFFC8FF53)
    val green = Color(0xFF47A100)
    val darkGreen = Color(0xFF426924)
    val red = Color(0xFFEE4B5F)
    val yellow = Color(0xFFFFD02B)
}
