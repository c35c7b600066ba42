/*
 * Draws a tappable card with two category images side by side, taken from list positions 4 and 5.
 * A dark gradient overlay covers the bottom of the card and holds a rotated arrow icon. The outer
 * Box stacks the row of images and the overlay, and a tap anywhere on the card calls onSeeAll. The
 * categories list needs at least six entries, or indexing throws during composition.
 */
package app.store.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.garrebex.psstore.v2.model.CategoryModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import theme.WidthSpacer
import ps.remote.play.playstation.controller.games.R

class FeaturedCategorySection(
    private val modifier: Modifier,
    private val onSeeAll: () -> Unit,
    private val categories: List<CategoryModel>,
) {
    // The Compose compiler adds the skipping on unchanged input that the decompiled form spelled out.
    @Composable
    operator fun invoke(p1: LazyGridItemScope) {
        // The caller's modifier is applied first, then 16dp side padding, clip and clickable, so
        // only the rounded card takes taps and its padding does not. Because remember is keyed on
        // onSeeAll, the same ClickForwarder is kept across recompositions until the callback
        // changes.
        Box(
            modifier =
            modifier
                .padding(start = 16.dp, end = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = remember(onSeeAll) { ClickForwarder(onSeeAll) }),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Each image has weight 1f, so it gets half of the row width left after the
                // spacer. aspectRatio(1f) makes it square, so the row is as tall as one image is
                // wide.
                AsyncImage(
                    model =
                    ImageRequest.Builder(LocalContext.current)
                        .data(categories[4].imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Game Image",
                    modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(R.drawable.ps5_image),
                    contentScale = ContentScale.Crop,
                )
                WidthSpacer(8.dp)
                // The second image comes from position 5 and has the same size, clip and
                // placeholder as the first.
                AsyncImage(
                    model =
                    ImageRequest.Builder(LocalContext.current)
                        .data(categories[5].imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Game Image",
                    modifier = Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(R.drawable.ps5_image),
                    contentScale = ContentScale.Crop,
                )
            }
            // The overlay is aligned to the bottom of the outer Box and drawn after the row, so it
            // covers the lower 150dp of the images. Its gradient runs from a colour with alpha 0
            // at the top to the same RGB fully opaque at the bottom, so the images fade into the
            // dark.
            Box(
                modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .height(150.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0x0010141E),
                                Color(0xFF10141E),
                            ),
                        ),
                    ),
            ) {
                // The bottom padding is applied before size, so the icon's slot is 52dp tall with
                // the 32dp icon at its top, pinned to the overlay's top centre. rotate(90f) turns
                // the drawable a quarter turn clockwise.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow),
                    contentDescription = "",
                    modifier =
                    Modifier
                        .align(Alignment.TopCenter)
                        .padding(bottom = 20.dp)
                        .size(32.dp)
                        .rotate(90f),
                    tint = Color(0xFF366EFF),
                )
            }
        }
    }
}
