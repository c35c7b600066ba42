/*
 * Strokes a shape's outline in dashes on top of the composable's content, rebuilding the outline
 * from the current size and layout direction on every draw.
 */
package border

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Draws a dashed outline of [shape] over the content: dashes [on] long with [off] gaps. */
fun Modifier.dashedBorder(width: Dp, color: Color, shape: Shape, on: Dp = 4.dp, off: Dp = 4.dp): Modifier =
    drawWithContent {
        drawContent()
        val outline = shape.createOutline(size, layoutDirection, this)
        // At density 2 the 4.dp defaults become 8px dashes with 8px gaps, starting at phase 0.
        drawOutline(
            outline = outline,
            color = color,
            style = Stroke(
                width = width.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(on.toPx(), off.toPx()), 0f)
            )
        )
    }
