/*
 * Draws one row of a lazy list. It shows the video at the given index in the state, marked against
 * the current video, with a click handler bound to the same index so the action reports which row
 * was tapped.
 */
package jaltedor.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
import lanravo.state.CastVideoState

internal class CastItemsContent(
    private val items: CastVideoState,
    private val viewModel: CastVideoViewModel,
    private val context: Context
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        CastItem(
            video = items.videos[index],
            selected = items.videoCurrent,
            onItemClicked = CastItemClickHandler(
                viewModel = viewModel,
                index = index,
                context = context
            )
        )
    }
}
