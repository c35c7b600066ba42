/*
 * Renders the "connecting" status card: a Lottie animation loaded from the app's assets, a bold
 * uppercase title and a dimmed two-line caption, stacked and centred in a column. The animation's
 * composition and progress come from two library state holders, and the progress value is handed
 * to the animation on each frame. The card's look comes from one modifier chain: caller modifier
 * first, then size, clipping, border, gradient fill, and finally the inner padding.
 */
package controller.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer

object ConnectingScreen {
    @Composable
    fun ConnectingContent(modifier: Modifier = Modifier) {
        // Holds null until the asset at this path has been parsed, so the animation has nothing to
        // draw on the first frames.
        val composition by
            rememberLottieComposition(LottieCompositionSpec.Asset("motions/connect_loading.json"))

        // Runs from 0 to 1 as the composition plays, and restarts its state whenever the
        // composition value changes.
        val progress by animateLottieCompositionAsState(composition)

        // Order matters here: the clip comes before the border and background, so the gradient is
        // cut to the rounded corners. Padding comes last, so it insets only the children (16 dp
        // horizontally, 32 dp vertically) and leaves the border and fill at full size. The aspect
        // ratio value is below 1, so the card is slightly taller than it is wide.
        val boxModifier =
            modifier
                .aspectRatio(0.9006622516556292f)
                .wrapContentHeight()
                .clip(RoundedCornerShape(24.dp))
                .border(
                    BorderStroke(1.dp, AppColors.borderColor),
                    RoundedCornerShape(24.dp),
                )
                .background(
                    Brush.verticalGradient(
                        listOf(
                            AppColors.colorStart,
                            AppColors.colorEnd,
                        ),
                    ),
                )
                .then(
                    Modifier.padding(
                        16.dp,
                        32.dp,
                    ),
                )

        // Every child is centred horizontally inside the padded card.
        Column(modifier = boxModifier, horizontalAlignment = Alignment.CenterHorizontally) {
            // Progress is passed as a lambda, so the value is read when the animation draws rather
            // than at composition. The animation sits in a fixed 160 dp square.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.size(160.dp).aspectRatio(1f),
            )
            HeightSpacer()
            // The title shows as "CONNECTING...". Its style is the theme's body style with only
            // the weight changed to bold.
            Text(
                "connecting...".uppercase(),
                style = AppTypography.createTypography().body.copy(fontWeight = FontWeight.Bold),
            )
            // The newline forces two lines, and TextAlign.Center centres each line under the
            // animation. The caption colour keeps its hue at 70% alpha.
            Text(
                "Don’t lock your device\nor leave the app",
                textAlign = TextAlign.Center,
                style =
                    AppTypography.createTypography().caption.copy(
                        color = AppColors.captionColor.copy(alpha = 0.7f),
                        fontWeight = FontWeight.Normal,
                    ),
            )
        }
    }
}
