/*
 * Holds the knob content that ToggleSwitch.preview hands to its round Surface. It is a Box that
 * fills the knob and shades it with a vertical gradient, from white at the top to a second fixed
 * color at the bottom.
 */
package app.ui.toggle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object ToggleSwitchPreviews {
    val previewLambda: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.White, Color(4288327915L))))
        )
    }
}
