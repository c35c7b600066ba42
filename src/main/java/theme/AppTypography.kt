/*
 * Builds the app's SF Pro text styles for Compose and exposes them under many names.
 * createTypography assembles a Material Typography from one shared font list and wraps it in
 * AppTextStyles; AppTheme passes that to MaterialTheme. Nearly every getter and top-level function
 * here calls it again, so each read builds a fresh set coloured with Theme.colors.text at that
 * moment. TypographyBase and DefaultTypography are a second route: styles copied from fixed
 * per-weight bases, with a colour captured once at construction.
 */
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
     * Reading this gives DefaultTypography.instance, whose colour is Theme.colors.text as it was
     * when that instance was first constructed, not as it is at later reads.
     */
    val defaultTypography = DefaultTypography.instance
    /**
     * Each Font ties a resource to the weight it serves, and FontFamily(sfProFonts) lets a
     * TextStyle's fontWeight choose among them.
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
     * Returns a new Typography on every call and sets exactly eight slots: h1, h2, subtitle1,
     * subtitle2, body1, body2, button and caption. The other slots keep Typography's defaults.
     * Each set slot reads Theme.colors.text as it is built, so after Theme.colors is replaced the
     * next call uses the new colour.
     */
    fun createTypography(): AppTextStyles {

        return AppTextStyles(Typography(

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
        ))
    }

    // Other ways callers reach the same styles.
    val typography: AppTextStyles get() = createTypography()
    /**
     * These forms differ only in call syntax. None caches, so two reads return distinct
     * AppTextStyles objects, equal in content as long as Theme.colors has not changed in between.
     */
    fun typography(): AppTextStyles = createTypography()
    val current: AppTextStyles get() = createTypography()
    fun getTypographyRules(): AppTextStyles = createTypography()
    fun get(): AppTextStyles = createTypography()
    fun styles(): AppTextStyles = createTypography()
    fun default(): AppTextStyles = createTypography()

    /**
     * Each getter builds the whole set to return one style. heading resolves through AppTextStyles
     * to h1, SF Pro Bold at 24sp; body and bodyLarge both become body2, and bodyMedium becomes
     * subtitle1 at 14sp.
     */
    val heading: TextStyle get() = createTypography().heading
    val h2: TextStyle get() = createTypography().h2
    val body: TextStyle get() = createTypography().body
    val bodyLarge: TextStyle get() = createTypography().bodyLarge
    val bodyMedium: TextStyle get() = createTypography().bodyMedium
    val caption: TextStyle get() = createTypography().caption
    val subtitle: TextStyle get() = createTypography().subtitle
    val titleLarge: TextStyle get() = createTypography().titleLarge
    val titleMedium: TextStyle get() = createTypography().titleMedium
    fun buttonLabel(): TextStyle = createTypography().button
    /**
     * Sizes that Typography does not carry are built directly. seventeenBlack is the Black weight,
     * served by sf_pro_heavy, at 17sp in the current text colour.
     */
    fun seventeenBlack(): TextStyle = TextStyle(
        fontFamily = FontFamily(sfProFonts), fontWeight = FontWeight.Black, fontSize = 17.sp, color = Theme.colors.text
    )
    fun fifteenBold(): TextStyle = TextStyle(
        fontFamily = FontFamily(sfProFonts), fontWeight = FontWeight.Bold, fontSize = 15.sp, color = Theme.colors.text
    )
    /**
     * Delegates to base, so the colour is the one base captured, not the current
     * Theme.colors.text.
     */
    fun semiboldOf(base: TypographyBase, fontSize: TextUnit): TextStyle = base.semibold(fontSize)

    /** SF Pro at any size and weight, in the theme text colour. */
    val appFont = AppFont(sfProFonts)

    /**
     * Builds a style from the fonts given at construction and reads Theme.colors.text on each
     * call. appFont.style(20.sp, FontWeight.Medium) selects sf_pro_medium at 20sp.
     */
    class AppFont(private val fonts: List<Font>) {
        fun style(fontSize: TextUnit, weight: FontWeight): TextStyle =
            TextStyle(fontFamily = FontFamily(fonts), fontWeight = weight, fontSize = fontSize, color = Theme.colors.text)
    }

    /**
     * A subclass fixes its colour once, when constructed. Each style function starts from a
     * precomputed weight base and copies in a size, plus the captured colour unless the call
     * passes another.
     */
    abstract class TypographyBase(
        private val fonts: List<Font>,
        private val color: Color
    ) {
        /**
         * The bases are built once per instance and carry only family and weight. Size and colour
         * are added by copy on each call, which returns a new TextStyle and leaves the bases
         * unchanged.
         */
        private val baseStyle = TextStyle(fontFamily = FontFamily(fonts))
        private val boldStyle = baseStyle.copy(fontWeight = FontWeight.Bold)
        private val semiboldStyle = baseStyle.copy(fontWeight = FontWeight.SemiBold)
        private val mediumStyle = baseStyle.copy(fontWeight = FontWeight.Medium)
        private val regularStyle = baseStyle.copy(fontWeight = FontWeight.Normal)


        /**
         * regular(12.sp) gives SF Pro Normal at 12sp in the instance colour; regular(12.sp,
         * Color.Red) changes only the colour.
         */
        fun regular(fontSize: TextUnit, color: Color = this.color): TextStyle {
            return regularStyle.copy(color = color, fontSize = fontSize)
        }

        fun semibold(fontSize: TextUnit, color: Color = this.color): TextStyle {
            return semiboldStyle.copy(color = color, fontSize = fontSize)
        }

        // Other names callers use for the same styles.
        val textColor: Color get() = color
        /**
         * Each forwards its arguments unchanged to regular or semibold. styled gives the regular
         * weight.
         */
        fun regularOf(fontSize: TextUnit, color: Color = this.color): TextStyle = regular(fontSize, color)
        fun semiboldOf(fontSize: TextUnit, color: Color = this.color): TextStyle = semibold(fontSize, color)
        fun styled(fontSize: TextUnit, color: Color = this.color): TextStyle = regular(fontSize, color)
        /**
         * Recomputed on every read as Bold at 16sp in the captured colour. createTypography's
         * body1 asks for ExtraBold instead.
         */
        val body1: TextStyle get() = boldStyle.copy(color = color, fontSize = 16.sp)
        val body2: TextStyle get() = regular(16.sp)

        /**
         * The size-and-colour overloads use the shared DefaultTypography.instance, but their
         * colour default is Theme.colors.text read at call time. The overloads that take a base
         * use that base's own captured colour.
         */
        companion object {
            fun regularOf(fontSize: TextUnit, color: Color = Theme.colors.text): TextStyle =
                DefaultTypography.instance.regular(fontSize, color)
            fun semiboldOf(fontSize: TextUnit, color: Color = Theme.colors.text): TextStyle =
                DefaultTypography.instance.semibold(fontSize, color)
            fun regularOf(base: TypographyBase, fontSize: TextUnit): TextStyle = base.regular(fontSize)
            fun semiboldOf(base: TypographyBase, fontSize: TextUnit): TextStyle = base.semibold(fontSize)
            val typography: AppTextStyles get() = createTypography()
        }
    }

    /**
     * Keeps its own list of the same six fonts, so edits to sfProFonts do not reach it. Its colour
     * is Theme.colors.text as read at construction.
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
            /**
             * Created once, when the companion is first used, so all callers of instance share one
             * object and one captured colour.
             */
            val instance = DefaultTypography()
        }
    }
}

/**
 * The app's text styles: the Material Typography given to MaterialTheme, plus the other names
 * screens use for the same styles (Material 3 names and the app's own).
 */
class AppTextStyles(val material: Typography) {
    /**
     * The Material slots pass straight through, and every alias below resolves to one of them.
     * Changing a slot in createTypography therefore changes every alias mapped to it.
     */
    val h1: TextStyle get() = material.h1
    val h2: TextStyle get() = material.h2
    val h6: TextStyle get() = material.h6
    val subtitle1: TextStyle get() = material.subtitle1
    val subtitle2: TextStyle get() = material.subtitle2
    val body1: TextStyle get() = material.body1
    val body2: TextStyle get() = material.body2
    val button: TextStyle get() = material.button
    val caption: TextStyle get() = material.caption

    /**
     * Several aliases share one slot. heading, headline and titleLarge are all h1, which is 24sp
     * Bold when built by createTypography. titleSmall, label and buttonStyle are all button, which
     * is 16sp Bold.
     */
    val heading: TextStyle get() = h1
    val headline: TextStyle get() = h1
    val titleLarge: TextStyle get() = h1
    val title: TextStyle get() = h2
    val titleStyle: TextStyle get() = h2
    val titleMedium: TextStyle get() = h2
    val titleSmall: TextStyle get() = button
    val subtitle: TextStyle get() = subtitle1
    val body: TextStyle get() = body2
    val bodyStyle: TextStyle get() = body2
    val baseTextStyle: TextStyle get() = body2
    val input: TextStyle get() = body2
    val bodyLarge: TextStyle get() = body2
    val bodyMedium: TextStyle get() = subtitle1
    val bodySmall: TextStyle get() = subtitle2
    val label: TextStyle get() = button
    val labelStyle: TextStyle get() = button
    val labelLarge: TextStyle get() = button
    val labelMedium: TextStyle get() = subtitle1
    val buttonStyle: TextStyle get() = button
    /**
     * Taken from body2, so with createTypography it is the SF Pro family. It is nullable because a
     * TextStyle need not set a family.
     */
    val fontFamily: FontFamily? get() = body2.fontFamily
}

// Top-level names for the same styles.
fun appTypography(): AppTextStyles = AppTypography.createTypography()
/**
 * Like the object's own getters, each of these builds a new set on every call or read.
 */
val appTypography: AppTextStyles get() = AppTypography.createTypography()
fun createTypography(): AppTextStyles = AppTypography.createTypography()
val Typography: AppTextStyles get() = AppTypography.createTypography()
/**
 * Lets callers write TypographyBase without the AppTypography prefix.
 */
typealias TypographyBase = AppTypography.TypographyBase
typealias AppFontWeight = FontWeight
