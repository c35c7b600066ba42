/*
 * Compose helpers that draw images with Coil. showMediaImage and showPathImage build an
 * ImageRequest for a content URI or a path string and hand it to AsyncImage, clipped to the given
 * shape. Both use one painter, made from the placeholder resource, for the loading, null-data and
 * error states. showUriThumbnail instead builds its own ImageLoader that can decode video frames,
 * so it can also show a still frame from a video URI.
 */
package app.media

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.colorResource
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.VideoFrameDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import ps.remote.play.playstation.controller.games.R

@SuppressLint("ResourceType")
@Composable
fun showMediaImage(
    uri: Uri?,
    cornerRadiusDp: Shape = RectangleShape,
    @DrawableRes placeholder: Int = R.color.ColorTransparent,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
) {
    // The resource type name picks the painter. A color resource such as the default transparent
    // color is wrapped in ColorPainter, and any other id goes to painterResource.
    val transparentImage = if (LocalContext.current.resources.getResourceTypeName(placeholder) == "color") ColorPainter(colorResource(placeholder)) else painterResource(id = placeholder)
    // The remembered state survives recomposition, but the assignment below replaces it with a new
    // request each time.
    val imagePath = remember {
        mutableStateOf<ImageRequest?>(null)
    }
    val context = LocalContext.current.applicationContext
    imagePath.value =
        ImageRequest.Builder(context)
            .data(uri)
            .error(placeholder)
            .placeholder(placeholder)
            .target(null)
            .diskCacheKey(uri?.path)
            .build()
    // The same painter serves as the placeholder while loading, as the fallback when the data is
    // null, and as the error image.
    coil.compose.AsyncImage(
        modifier = modifier.clip(cornerRadiusDp),
        model = imagePath.value,
        contentDescription = "",
        placeholder = transparentImage,
        fallback = transparentImage,
        error = transparentImage,
        onSuccess = {

        },
        onError = {

        },
        contentScale = contentScale
    )

}

@Composable
fun showPathImage(
    path: String,
    modifier: Modifier = Modifier,
    cornerRadiusDp: Shape = RectangleShape,
    placeholder: Int = R.color.ColorTransparent,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Chooses between ColorPainter and painterResource the same way as showMediaImage.
    val transparentImage = if (LocalContext.current.resources.getResourceTypeName(placeholder) == "color") ColorPainter(colorResource(placeholder)) else painterResource(id = placeholder)
    val imagePath = remember {
        mutableStateOf<ImageRequest?>(null)
    }
    val context = LocalContext.current.applicationContext
    imagePath.value =
        ImageRequest.Builder(context)
            .data(path)
            .error(placeholder)
            .placeholder(placeholder)
            .target(null)
            .diskCacheKey(path)
            .build()

    // The model is the request built just above; the painter from the placeholder covers the
    // loading, null-data and error states.
    coil.compose.AsyncImage(
        modifier = modifier.clip(cornerRadiusDp),
        model = imagePath.value,
        contentDescription = "",
        placeholder = transparentImage,
        fallback = transparentImage,
        error = transparentImage,
        onSuccess = {

        },
        onError = {

        },
        contentScale = contentScale
    )

}

@Composable
internal fun showUriThumbnail(
    uri: Uri,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // A new loader is built on every recomposition. The VideoFrameDecoder lets video URIs render
    // as a still frame. Disk and memory caching are on, cache headers are ignored, and there is a
    // 100 ms crossfade.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            add(VideoFrameDecoder.Factory())
        }
        .crossfade(100)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .respectCacheHeaders(false)
        .build()
    // The painter loads asynchronously, and the Image redraws when the result arrives.
    val painter = rememberAsyncImagePainter(uri, imageLoader)
    Image(
        modifier = modifier,
        painter = painter,
        contentDescription = uri.path,
        contentScale = ContentScale.Crop
    )
}
