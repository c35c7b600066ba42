package images

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage

private const val ASSET_PREFIX = "file:///android_asset/"

/**
 * Draws an image bundled in the APK's assets, given as "file:///android_asset/<path>". The file is
 * decoded once per path. Any other address (http, content, file) goes to Coil instead.
 */
@Composable
fun AssetImage(
    path: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
) {
    if (!path.startsWith(ASSET_PREFIX)) {
        AsyncImage(model = path, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
        return
    }
    val context = LocalContext.current
    val bitmap = remember(path) {
        runCatching {
            context.assets.open(path.removePrefix(ASSET_PREFIX)).use { BitmapFactory.decodeStream(it) }
        }.getOrNull()?.asImageBitmap()
    }
    if (bitmap != null) {
        Image(bitmap = bitmap, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
    }
}

// Other names for AssetImage.
@Composable
fun ImageView(path: String, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
    AssetImage(path, modifier, contentScale)

@Composable
fun RemoteIcon(path: String, modifier: Modifier = Modifier) = AssetImage(path, modifier)
