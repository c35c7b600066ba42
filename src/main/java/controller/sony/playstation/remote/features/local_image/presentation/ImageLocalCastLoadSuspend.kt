package controller.sony.playstation.remote.features.local_image.presentation

import androidx.compose.material.ModalBottomSheetState

/**
 * Has the same body as ImageLocalCastDelaySuspend; both only forward to pagerState.hide().
 */
suspend fun ImageLocalCastLoadSuspend(pagerState: ModalBottomSheetState) {
    pagerState.hide()
}
