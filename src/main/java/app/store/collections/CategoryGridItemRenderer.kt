/*
 * Draws one category as a tappable, rounded image tile in a lazy grid cell. It looks up the
 * category by index and builds a Coil request for its imageUrl with crossfade. It shows the
 * bundled ps5_image drawable until the image loads and hands the category to onCategoryClick on
 * tap. Tiles are 1.75 times wider than tall and cropped to fill.
 */
package app.store.collections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.garrebex.psstore.v2.model.CategoryModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ps.remote.play.playstation.controller.games.R

class CategoryGridItemRenderer(
    private val categories: List<CategoryModel>,
    private val onCategoryClick: (CategoryModel) -> Unit,
) {
    // The Compose compiler adds the skipping on unchanged input that the decompiled form spelled out.
    @Composable
    operator fun invoke(
        p1: LazyGridItemScope,
        p2: Int,
    ) {
        // The index must lie within categories; an index outside the list throws before anything
        // is drawn.
        val category = categories[p2]
        val request =
            ImageRequest.Builder(LocalContext.current)
                .data(category.imageUrl)
                .crossfade(true)
                .build()
        val placeholder = painterResource(R.drawable.ps5_image)

        // Even indices get 16dp start and 4dp end padding, and odd ones the reverse: index 2 gives
        // 16/4 and index 3 gives 4/16, so such a pair side by side has 16dp outer margins and an
        // 8dp gap. Padding comes before clip and clickable, so the margin stays outside the
        // rounded area that takes taps.
        AsyncImage(
            model = request,
            contentDescription = "Game Image",
            modifier =
            Modifier
                .padding(
                    PaddingValues(
                        start = if (p2 % 2 == 0) 16.dp else 4.dp,
                        end = if (p2 % 2 == 0) 4.dp else 16.dp,
                    ),
                ).aspectRatio(1.75f)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onCategoryClick(category) },
            placeholder = placeholder,
            contentScale = ContentScale.Crop,
        )
    }
}
