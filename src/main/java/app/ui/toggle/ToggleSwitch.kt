/*
 * Draws a pill-shaped on/off switch. toggle wraps a clickable 48x28dp Surface around a Box that
 * paints the track and places the knob from preview at the end when on and at the start when off.
 * The knob's fill comes from ToggleSwitchPreviews.previewLambda. No state is kept here: a click
 * only reports the negated isOn to onUpdate, so the caller must pass the new value back in for the
 * switch to move.
 */
package app.ui.toggle

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * The onClick overload of Surface used by toggle is marked experimental in Compose Material, so it
 * needs this opt-in.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
object ToggleSwitch {

    /**
     * Round 24dp knob of the toggle, filled by [ToggleSwitchPreviews.previewLambda].
     */
    @Composable
    fun preview(modifier: Modifier = Modifier) {
        Surface(
            modifier = modifier.size(24.dp),
            shape = RoundedCornerShape(50),
            elevation = 0.dp,
            content = ToggleSwitchPreviews.previewLambda
        )
    }

    @Composable
    fun toggle(modifier: Modifier = Modifier, onUpdate: (Boolean) -> Unit, isOn: Boolean) {
        // surface color of the current material colors and its matching content color
        val surfaceColor = MaterialTheme.colors.surface
        // remember is keyed on both onUpdate and isOn, so the click lambda is rebuilt whenever
        // either changes and always sends the opposite of the current isOn.
        Surface(
            onClick = remember(onUpdate, isOn) { { onUpdate(!isOn) } },
            modifier = modifier.size(48.dp, 28.dp),
            enabled = true,
            shape = RoundedCornerShape(28.dp),
            color = surfaceColor,
            contentColor = contentColorFor(surfaceColor),
        ) {
            Box(
                modifier = Modifier
                    .background(
                        if (isOn) {
                            Brush.horizontalGradient(listOf(Color(4281757439L), Color(4281776127L)))
                        } else {
                            // Both stops use the same 80%-alpha border color, so the off track is
                            // a flat fill drawn with the gradient API.
                            Brush.horizontalGradient(
                                listOf(AppColors.borderColor.copy(alpha = 0.8f), AppColors.borderColor.copy(alpha = 0.8f))
                            )
                        }
                    )
                    .border(1.dp, AppColors.borderColor, RoundedCornerShape(28.dp)),
                contentAlignment = if (isOn) Alignment.CenterEnd else Alignment.CenterStart
            ) {
                // The 2dp padding on every side leaves 28 - 2*2 = 24dp of height, which matches
                // the knob's 24dp size so it sits inside the border.
                preview(Modifier.padding(2.dp))
            }
        }
    }

}
