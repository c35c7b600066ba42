/*
 * Draws the border prepared by BorderCacheDrawer after the node's own content, so the border sits
 * on top. With no stroke it draws nothing extra, and with a stroke alone it draws an inset
 * rectangle. With the full set it draws a clipped inset stroke and then a dashed hairline along
 * the shape's edge.
 */
package app.dialog

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

class BorderStrokeDrawer(
    val stroke: Ref.ObjectRef<Stroke>,
    val outline: Ref.ObjectRef<Outline>,
    val clipPath: Ref.ObjectRef<androidx.compose.ui.graphics.Path>,
    val brush: Brush,
    val strokeWidth: Ref.FloatRef,
    val innerPath: Ref.ObjectRef<androidx.compose.ui.graphics.Path>,
    val fillOutline: Outline,
    val offsetX: Float,
    val offsetY: Float
) : (ContentDrawScope) -> Unit {
    
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        // An empty stroke means the cache step found no drawable area or no positive width.
        val currentStroke = stroke.element ?: return
        val currentOutline = outline.element
        val currentClip = clipPath.element
        
        if (currentOutline != null && currentClip != null) {
            // Simple rounded rectangles are stroked directly, other shapes through the inner path
            val isSimpleRounded = currentOutline is Outline.Rounded && currentOutline.roundRect.isSimple
            // The clip keeps only the part of the inset stroke inside the shape; for a simple
            // rounded outline the drawing is also moved inward by the inset so the smaller round
            // rect lines up with the shape.
            drawScope.withTransform({
                clipPath(currentClip, ClipOp.Intersect)
                if (isSimpleRounded) {
                    inset(strokeWidth.element, strokeWidth.element)
                }
            }) {
                if (isSimpleRounded) {
                    // Passing only the top-left radius is enough because a simple round rect has
                    // the same radius at every corner.
                    val rounded = (currentOutline as Outline.Rounded).roundRect
                    drawRoundRect(
                        brush = brush,
                        topLeft = Offset(rounded.left, rounded.top),
                        size = Size(rounded.right - rounded.left, rounded.bottom - rounded.top),
                        cornerRadius = rounded.topLeftCornerRadius,
                        style = currentStroke
                    )
                } else {
                    val innerPathValue = innerPath.element
                    if (innerPathValue != null) {
                        // The inner path already carries the inset offset, so no inset transform
                        // is applied here.
                        drawPath(innerPathValue, brush, style = currentStroke)
                    }
                }
            }
            // Dashed hairline along the full shape outline
            drawScope.clipRect {
                // A zero-width stroke draws a one-pixel hairline; dash and gap lengths are
                // converted from dp to pixels here.
                val dashStroke = Stroke(
                    width = 0f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(offsetX.dp.toPx(), offsetY.dp.toPx()))
                )
                if (isSimpleRounded) {
                    // Traces the full-size shape outline rather than the inset one, so the dashes
                    // sit on the shape's edge.
                    val rounded = (fillOutline as Outline.Rounded).roundRect
                    drawRoundRect(
                        brush = brush,
                        topLeft = Offset(rounded.left, rounded.top),
                        size = Size(rounded.right - rounded.left, rounded.bottom - rounded.top),
                        cornerRadius = rounded.topLeftCornerRadius,
                        style = dashStroke
                    )
                } else {
                    drawPath(currentClip, brush, style = dashStroke)
                }
            }
        } else {
            // A stroke is centred on its edge, so moving it in by half its width keeps it inside
            // the bounds. For example, a 4 px stroke on a 100 by 50 area draws a 96 by 46
            // rectangle at (2, 2).
            val width = currentStroke.width
            val halfWidth = width / 2
            drawScope.drawRect(
                brush = brush,
                topLeft = Offset(halfWidth, halfWidth),
                size = Size(drawScope.size.width - width, drawScope.size.height - width),
                style = currentStroke
            )
        }
    }
}
