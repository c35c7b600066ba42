/*
 * Turns a click on a cast list item into a ShowJalteDor action and sends it to the view model. The
 * action carries the clicked media, the row index fixed when the handler was built, and the
 * context.
 */
package jaltedor.ui

import android.content.Context
import app.media2.LocalMedia
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoAction
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel

internal class CastItemClickHandler(
    private val viewModel: CastVideoViewModel, private val index: Int,
    private val context: Context
) : (LocalMedia) -> Unit {
    override operator fun invoke(it: LocalMedia) {
        val action = CastVideoAction.ShowJalteDor(
            context = context,
            video = it,
            videoIndex = index
        )
        // A new ShowJalteDor action is built for each click.
        viewModel.handleAction(action)
    }
}
