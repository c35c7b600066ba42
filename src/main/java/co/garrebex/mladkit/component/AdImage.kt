package co.garrebex.mladkit.component

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * Copied unchanged from a native ad image; uri or drawable may be null.
 */
data class AdImage(
    val uri: Uri?,          // Optional URI for the image, if available.
    val drawable: Drawable?, // Optional Drawable for the image, if available.
    val scale: Double,       // Scale of the image.
)
