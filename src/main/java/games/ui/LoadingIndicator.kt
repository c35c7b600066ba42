/*
 * Shows a looping Lottie loading animation from a bundled JSON asset and applies the caller's
 * modifier to it.
 */
package games.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // composition.value stays null until the asset has been parsed, and nothing is drawn until
    // then.
    val composition = rememberLottieComposition(
        spec = LottieCompositionSpec.Asset("motions/ps5_loading.json"))
    // Loops forever at 1.25x speed, scaled by the system animator duration setting.
    val progress = animateLottieCompositionAsState(
        composition.value, iterations = LottieConstants.IterateForever, speed = 1.25f)
    // Progress is passed as a lambda, so the state is read when drawing rather than on every
    // recomposition.
    LottieAnimation(
        composition = composition.value,
        modifier = modifier,
        progress = {progress.value})
}
