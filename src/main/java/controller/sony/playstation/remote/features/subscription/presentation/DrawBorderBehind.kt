/*
 * Draws a half-transparent rectangle in the border color, the size of the drawing area, shifted 4
 * px right and down so it shows past the bottom and right edges.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import theme.AppColors

object DrawBorderBehind : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(
            color = AppColors.Border.copy(alpha = 0.5f),
            topLeft = Offset(4.0f, 4.0f),
            size = scope.size
        )
    }
}
