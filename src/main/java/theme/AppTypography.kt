package theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ps.remote.play.playstation.controller.games.R

object AppTypography {
    /**
     * Built on first access of DefaultTypography, so its colour is Theme.colors.text as it stood
     * then. Later reassignments of Theme.colors do not reach it.
     */
    val defaultTypography = DefaultTypography.instance
    /**
     * Each file is tagged with a weight, and FontFamily picks the file matching the weight a
     * TextStyle asks for.
     */
    private val sfProFonts = listOf(
        Font(R.font.sf_pro_heavy, FontWeight.Black),
        Font(R.font.sf_pro_bold, FontWeight.Bold),
        Font(R.font.sf_pro_medium, FontWeight.Medium),
        Font(R.font.sf_pro_semibold, FontWeight.SemiBold),
        Font(R.font.sf_pro_regular, FontWeight.Normal),
        Font(R.font.sf_pro_light, FontWeight.Light)
    )


    /**
     * Reads Theme.colors.text on every call, so each new Typography follows whatever Theme.colors
     * holds at that moment.
     */
    fun createTypography(): Typography {

        return Typography(

            h1 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Bold,
                fontSize = 24.sp,
                color = Theme.colors.text
            ),
            h2 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = Theme.colors.text
            ),
            subtitle1 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                color = Theme.colors.text
            ),
            subtitle2 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                color = Theme.colors.text
            ),
            body1 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.ExtraBold,
                fontSize = 16.sp,
                color = Theme.colors.text
            ),
            body2 = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                color = Theme.colors.text
            ),
            button = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = Theme.colors.text
            ),
            caption = TextStyle(
                fontFamily = FontFamily(sfProFonts),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = Theme.colors.text
            )
        )
    }

    /**
     * The styles are derived once from fonts at construction; each call copies one and sets only
     * size and colour.
     */
    abstract class TypographyBase(
        private val fonts: List<Font>,
        private val color: Color
    ) {
        private val baseStyle = TextStyle(fontFamily = FontFamily(fonts))
        private val boldStyle = baseStyle.copy(fontWeight = FontWeight.Bold)
        private val semiboldStyle = baseStyle.copy(fontWeight = FontWeight.SemiBold)
        private val mediumStyle = baseStyle.copy(fontWeight = FontWeight.Medium)
        private val regularStyle = baseStyle.copy(fontWeight = FontWeight.Normal)


        /**
         * Colour defaults to the one given at construction, so regular(14.sp) yields Normal weight
         * at 14.sp in that colour.
         */
        fun regular(fontSize: TextUnit, color: Color = this.color): TextStyle {
            return regularStyle.copy(color = color, fontSize = fontSize)
        }

        fun semibold(fontSize: TextUnit, color: Color = this.color): TextStyle {
            return semiboldStyle.copy(color = color, fontSize = fontSize)
        }
    }

    /**
     * Keeps its own copy of the SF Pro list, so edits to sfProFonts do not reach it.
     */
    class DefaultTypography : TypographyBase(
        fonts = listOf(
            Font(R.font.sf_pro_heavy, FontWeight.Black),
            Font(R.font.sf_pro_bold, FontWeight.Bold),
            Font(R.font.sf_pro_medium, FontWeight.Medium),
            Font(R.font.sf_pro_semibold, FontWeight.SemiBold),
            Font(R.font.sf_pro_regular, FontWeight.Normal),
            Font(R.font.sf_pro_light, FontWeight.Light)
        ),
        color = Theme.colors.text
    ) {
        companion object {
            val instance = DefaultTypography()
        }
    }
}
