/*
 * Turns a tap on an image into a ShowCastImage action that carries the image, the context and a
 * list index.
 */
package app.localimage.ui

import android.content.Context
import app.media2.LocalMedia
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalAction
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalViewModel

/** Handles image click events. */
class ImageClickHandler(
    private val viewModel: ImageLocalViewModel,
    private val context: Context,
    private val index: Int
) : (LocalMedia) -> Unit {
    override fun invoke(image: LocalMedia) {
        // The index is the one fixed when the handler was built. It is not looked up from the
        // tapped image.
        viewModel.handleAction(ImageLocalAction.ShowCastImage(image = image, context = context, imageIndex = index))
    }
}
