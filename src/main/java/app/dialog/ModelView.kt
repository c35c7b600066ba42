package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * The model goes straight to Coil, and contentDescription is always empty.
 */
@Composable
fun showModel(
    model: Any, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit
) = AsyncImage(
    model = model, contentDescription = "", modifier = modifier, contentScale = contentScale
)
