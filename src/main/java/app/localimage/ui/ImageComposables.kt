/*
 * Shows local images in a grid inside a lazy column, followed by a placeholder item.
 * ImageGridItemContent takes each image by index and builds a click handler that holds that index.
 * imageItem draws one square, clipped, clickable cell, and it adds a border when the item's
 * content URI matches the selected one.
 */
package app.localimage.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.grid.gridItems
import androidx.compose.foundation.layout.fillMaxSize
import app.media.clickableSingle
import app.media.showMediaImage
import app.media2.LocalMedia
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel
import theme.AppColors

@Composable
/** Displays images inside a grid. */
fun showImages(
    images: List<LocalMedia>,
    imageLocalViewModel: ImageLocalViewModel,
    context: Context,
) {
    // An empty list draws nothing, not even the trailing placeholder.
    if (images.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier
        ) {
            val imageContent = ImageGridItemContent(images, imageLocalViewModel, context)
            // gridItems gets the image count and calls the shared content object for each index.
            gridItems(images.size, Modifier) { index ->
                imageContent.invoke(index)
            }
            item(content = PlaceholderHost.placeholderContent)
        }
    }
}

@Composable
/** Shows a single image cell in the grid. */
fun imageItem(
    item: LocalMedia,
    selected: LocalMedia? = null,
    onImage: (LocalMedia) -> Unit
) {
    var modifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(RoundedCornerShape(2.dp))
        .clickableSingle { onImage(item) }

    // When selected is null, the right side is null, so an item with a non-null contentUri gets no
    // border.
    if (item.contentUri == selected?.contentUri)
        modifier = modifier.then(
            Modifier.border(2.dp, AppColors.selectionBorder, RoundedCornerShape(2.dp))
        )
    // The box adds no padding. Click, clip and border all sit on the image's own modifier.
    Box(
        modifier = Modifier.padding(vertical = 0.dp),
    ) {
        showMediaImage(
            uri = item.contentUri,
            modifier = modifier
        )
    }
}
