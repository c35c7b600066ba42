/*
 * Draws one category as a square, tappable, rounded image tile in a lazy grid cell. It loads the
 * category's imageUrl through Coil with crossfade, shows the ps5_image drawable until the image
 * loads, crops to fill, and passes the category to onCategoryClick on tap.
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

class CategoryItemRenderer(
    private val categories: List<CategoryModel>,
    private val onCategoryClick: (CategoryModel) -> Unit,
) {
    // The Compose compiler adds the skipping on unchanged input that the decompiled form spelled out.
    @Composable
    operator fun invoke(p1: LazyGridItemScope, index: Int) {
        // An index outside categories throws before anything is drawn.
        val category = categories[index]
        val request =
            ImageRequest.Builder(LocalContext.current)
                .data(category.imageUrl)
                .crossfade(true)
                .build()
        val placeholder = painterResource(R.drawable.ps5_image)
        // Padding is applied before clip and clickable, so the margins sit outside the rounded
        // area that reacts to taps; aspectRatio(1f) then keeps the tile square.
        AsyncImage(
            model = request,
            contentDescription = "Game Image",
            modifier =
            Modifier
                .padding(
                    if (index % 2 == 0) {
                        // An even index, such as 0 or 2, gets a 16dp margin on the start side and
                        // 4dp toward the next tile, so with an odd-index tile beside it the gap is
                        // 8dp.
                        PaddingValues(start = 16.dp, end = 4.dp)
                    } else {
                        // An odd index, such as 1 or 3, gets the mirror image: 4dp start and 16dp
                        // end.
                        PaddingValues(start = 4.dp, end = 16.dp)
                    },
                ).aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onCategoryClick(category) },
            placeholder = placeholder,
            contentScale = ContentScale.Crop,
        )
    }
}
