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

/**
 * Callers reach showModel through this object, naming the model model, modelPath, url or image and
 * the modifier modifier or modelModifier; the first non-null of each is used.
 */
object ModelView {
    @Composable
    operator fun invoke(image: Any, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
        showModel(image, modifier, contentScale)

    @Composable
    fun showModel(
        model: Any? = null, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit,
        modelPath: Any? = null, url: Any? = null, modelModifier: Modifier? = null
    ) = app.dialog.showModel(model ?: modelPath ?: url ?: "", modelModifier ?: modifier, contentScale)
}

@Composable
fun showModel(modelPath: String, modifier: Modifier = Modifier) = showModel(model = modelPath, modifier = modifier)

/** Other names for showModel. */
@Composable
fun AsyncImage(model: Any, modifier: Modifier = Modifier) = showModel(model, modifier)

@Composable
fun UrlImage(model: Any, modifier: Modifier = Modifier) = showModel(model, modifier)

@Composable
fun AssetImage(path: String, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
    images.AssetImage(path, modifier, contentScale)
