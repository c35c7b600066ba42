package images

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

/**
 * An icon loaded from the given address (a web or file:///android_asset/ URL).
 */
@Composable
fun RemoteIcon(url: String, modifier: Modifier = Modifier) {
    AsyncImage(model = url, contentDescription = null, modifier = modifier)
}
