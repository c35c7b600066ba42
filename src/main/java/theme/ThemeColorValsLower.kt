package theme

import androidx.compose.ui.graphics.Color

// Lower-case spellings of names in ThemeColorVals.kt, kept in their own file so their JVM getters
// do not clash with the capitalised ones.

val accentColor: Color = ColorPalette.accent
val buttonColor: Color = ColorPalette.accent
val textColor: Color = ColorPalette.text
