/*
 * Draws a single glyph from a bundled icon font as text. The font file is chosen by the icon's
 * style, and the glyph is sized so that the user's font scale does not change it.
 */
package app.icons

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ps.remote.play.playstation.controller.games.R

@Composable
fun FaIcon(
    faIcon: FaIconStyle,
    modifier: Modifier = Modifier,
    size: Float = 24.0f,
    fontWeight: FontWeight = FontWeight.ExtraLight,
    color: Color = Color.Unspecified
) {
    val scaleFactor = LocalConfiguration.current.fontScale
    // Regular maps to the normal-weight font and Solid to the black-weight font; the sealed class
    // makes this when exhaustive.
    val fontFamily = when (faIcon) {
        is FaIconStyle.Regular -> FontFamily(Font(R.font.fa_regular_400, FontWeight.Normal))
        is FaIconStyle.Solid -> FontFamily(Font(R.font.fa_solid_900, FontWeight.Black))
    }
    // sp is multiplied by fontScale again at render time, so dividing here cancels it. For
    // example, size 24 with fontScale 1.5 gives 21 / 1.5 = 14 sp, which renders like 21 sp at
    // scale 1.
    val style = TextStyle(
        color = color,
        fontSize = ((size - 3f) / scaleFactor).sp,
        fontWeight = fontWeight,
        fontFamily = fontFamily
    )
    // The code point becomes a one-character string, and the chosen font draws it as the icon.
    BasicText(
        text = faIcon.codePoint.toChar().toString(),
        modifier = modifier,
        style = style
    )
}
