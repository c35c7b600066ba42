package app.localimage.ui2

import androidx.activity.q_2
import androidx.compose.runtime.Composer
import controller.sony.playstation.remote.features.local_image.presentation.CastTopBar

/**
 * Captures CastTopBar's arguments and changedFlags so the call can be repeated with whichever
 * composer invokes it.
 */
class ContentComposableLambda(
    val onAction: () -> Unit,
    val flag: Boolean,
    val onSecondary: () -> Unit,
    val changedFlags: Int
): (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Re-run the top bar with the stored flags marked as forced
        CastTopBar(onAction, flag, onSecondary, p1, q_2.u(changedFlags or 1))
    }
}
