/*
 * Computes the gradient endpoints from a point at half-diagonal distance from the center along the
 * angle. That point is clamped to the bounds and flipped vertically, mirrored through the center
 * for the other end, and the whole scope is painted with the resulting brush.
 */
package app.media

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

// Fills the drawing area with a linear gradient running along a fixed angle.
class GradientBackground(private val colors: List<Color>) : (DrawScope) -> Unit {

    private val angle = -45f

    override fun invoke(scope: DrawScope) {
        val angleInRadians = angle / 180f * PI

        val xOffset = cos(angleInRadians).toFloat()

        val yOffset = sin(angleInRadians).toFloat()

        val radius = sqrt(
            scope.size.width.pow(2) + scope.size.height.pow(2)
        ) / 2f

        // For a 100x100 area the radius is about 70.71 and cos and sin are about 0.707 and -0.707,
        // giving (100, 0).
        val centerOffset = scope.center + Offset(xOffset * radius, yOffset * radius)
        // Clamps into the area and flips y, because screen y grows downward; (100, 0) becomes
        // (100, 100).
        val gradientStart: Offset =
            Offset(
                min(
                    if (centerOffset.x < 0f) 0f else centerOffset.x,
                    scope.size.width
                ),
                scope.size.height - min(
                    if (centerOffset.y < 0f) 0f else centerOffset.y,
                    scope.size.height
                )
            )

        // Mirror of the start through the center; in the example, (0, 0).
        val gradientEnd: Offset =
            Offset(scope.size.width, scope.size.height) - gradientStart

        // Colors run from gradientEnd to gradientStart, so in the example the first color sits at
        // the top-left and the last at the bottom-right.
        scope.drawRect(
            Brush.linearGradient(colors, gradientEnd, gradientStart),
            size = scope.size
        )
    }
}
