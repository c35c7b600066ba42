/*
 * Prepares the cached drawing state for a dashed border around a shape and hands it to
 * BorderStrokeDrawer, which runs on every draw. It measures the shape outline for the current size
 * and converts the width and dash lengths to pixels. It then fills shared holders with a stroke,
 * an inset outline, a clip path and an inner path. Rectangular outlines get only a stroke, and
 * other outlines get the full set.
 */
package app.dialog

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.jvm.internal.Ref

/**
 * Takes the width and dash lengths as plain dp numbers and multiplies them by density itself; an
 * instance serves as the drawWithCache block.
 */
class BorderCacheDrawer(
    val shape: Shape,
    val borderWidth: Float,
    val cornerOffsetX: Float,
    val cornerOffsetY: Float,
    val brush: Brush
) : (CacheDrawScope) -> DrawResult {
    
    override fun invoke(cacheDrawScope: CacheDrawScope): DrawResult {
        val size = cacheDrawScope.size
        val layoutDirection = cacheDrawScope.layoutDirection
        val shapeOutline = shape.createOutline(size, layoutDirection, cacheDrawScope)
        // A zero width border is drawn as a one pixel line
        val widthPx = if (borderWidth == 0f) 1f else borderWidth * cacheDrawScope.density
        
        // These holders start empty and are filled below depending on the outline; the draw lambda
        // reads them, and empty ones select its simpler drawing paths.
        val stroke: Ref.ObjectRef<Stroke> = Ref.ObjectRef()
        val outline: Ref.ObjectRef<Outline> = Ref.ObjectRef()
        val clipPath: Ref.ObjectRef<androidx.compose.ui.graphics.Path> = Ref.ObjectRef()
        val strokeWidth: Ref.FloatRef = Ref.FloatRef()
        val innerPath: Ref.ObjectRef<androidx.compose.ui.graphics.Path> = Ref.ObjectRef()
        
        // A negative width or an area whose smaller side is zero skips all setup, leaving stroke
        // empty so the draw step draws only the content.
        if (widthPx > 0f && cacheDrawScope.size.minDimension > 0f) {
            val isRectangle = shapeOutline is Outline.Rectangle
            // Rectangles set only the stroke; with outline and clip path left empty, the draw step
            // strokes an inset rectangle instead.
            if (isRectangle) {
                stroke.element = Stroke(
                    width = widthPx,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(cacheDrawScope.density * cornerOffsetX, cacheDrawScope.density * cornerOffsetY)
                    )
                )
            } else {
                // The inset stroke is 20 percent wider than the border, and strokeWidth becomes
                // the inset distance. A 10 px border gives a 12 px stroke and an inset of 10 - 6 =
                // 4 px, so the inner outline is measured on a size 8 px smaller each way.
                val insetStrokeWidth = widthPx * 1.2f
                strokeWidth.element = widthPx - insetStrokeWidth / 2f
                outline.element = shape.createOutline(
                    size = androidx.compose.ui.geometry.Size(
                        cacheDrawScope.size.width - strokeWidth.element * 2f,
                        cacheDrawScope.size.height - strokeWidth.element * 2f
                    ),
                    layoutDirection = cacheDrawScope.layoutDirection,
                    density = cacheDrawScope
                )
                stroke.element = Stroke(
                    width = insetStrokeWidth,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(cacheDrawScope.density * cornerOffsetX, cacheDrawScope.density * cornerOffsetY)
                    )
                )
                // The clip path follows the full-size outline, so the wide inset stroke is cut
                // back to the shape's interior when drawn.
                clipPath.element = if (shapeOutline is Outline.Rounded) {
                    Path().apply { addRoundRect(shapeOutline.roundRect) }
                } else if (shapeOutline is Outline.Generic) {
                    shapeOutline.path
                } else {
                    null
                }
                // The inner outline is moved back by the inset so it lines up with the shape
                val innerOutline = outline.element
                var innerPathValue: Path? = null
                // A simple rounded inner outline leaves innerPath empty because the draw step
                // strokes its round rect directly under an inset transform.
                if (innerOutline is Outline.Rounded && !innerOutline.roundRect.isSimple) {
                    innerPathValue = Path()
                    innerPathValue.addRoundRect(innerOutline.roundRect)
                    innerPathValue.translate(Offset(strokeWidth.element, strokeWidth.element))
                } else if (innerOutline is Outline.Generic) {
                    innerPathValue = Path()
                    innerPathValue.addPath(innerOutline.path, Offset(strokeWidth.element, strokeWidth.element))
                }
                innerPath.element = innerPathValue
            }
        }
        
        return cacheDrawScope.onDrawWithContent(
            BorderStrokeDrawer(
                stroke, outline, clipPath, brush, strokeWidth, innerPath,
                shapeOutline, cornerOffsetX, cornerOffsetY
            )
        )
    }
}
