/*
 * Draws the store's category tiles and section headings. CategoryItem loads the image with Coil
 * and reports a tap with its category; CategoryTitle reuses the section row in a disabled form.
 */
package deals

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.store.collections.CategoryModelAction
import co.garrebex.psstore.v2.model.CategoryModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import games.ui.ActionRow
import games.ui.NoOpAction
import ps.remote.play.playstation.controller.games.R

/**
 * One square category tile of the deals grid; a tap hands the category to onClick.
 */
@Composable
fun CategoryItem(modifier: Modifier = Modifier, category: CategoryModel, onClick: (CategoryModel) -> Unit) {
    // Coil loads the URL with a crossfade and shows the bundled drawable until the image arrives.
    // The tile is forced square, and a null title falls back to "Game Image". The clip comes
    // before clickable, so the click ripple also has rounded corners.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(category.imageUrl)
            .crossfade(true)
            .build(),
        contentDescription = category.title ?: "Game Image",
        modifier = modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = CategoryModelAction(onClick, category)),
        placeholder = painterResource(R.drawable.ps5_image),
        contentScale = ContentScale.Crop,
    )
}

/**
 * The heading over a category section: the section row without its arrow.
 */
@Composable
fun CategoryTitle(title: String) {
    // Disabled and given a no-op click, so the heading does not respond to taps.
    ActionRow(title = title, enabled = false, onClick = NoOpAction)
}
