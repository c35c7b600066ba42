/*
 * Lets a plain callback start hiding the bottom sheet by launching that suspending call in the
 * given scope instead of blocking the caller.
 */
package controller.sony.playstation.remote.features.local_image.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class ImageLocalCastLaunchAction(
    private val pagerState: ModalBottomSheetState,
    private val scope: CoroutineScope,
) :
    Function0<Unit> {
    override fun invoke() {
        scope.launch { ImageLocalCastDelaySuspend(pagerState) }
    }
}
