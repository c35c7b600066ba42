package app.localimage.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.media2.LocalMedia
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel

/** Supplies image grid item content based on index. */
class ImageGridItemContent(
    private val images: List<LocalMedia>,
    private val viewModel: ImageLocalViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke(index: Int) {
        // The lookup is cached per list and index; the index must stay within images, or the list access
        // throws.
        val image = remember(images, index) { images[index] }
        // A new handler is built on each call, carrying this cell's index.
        imageItem(image, onImage = ImageClickHandler(viewModel, context, index))
    }
}
