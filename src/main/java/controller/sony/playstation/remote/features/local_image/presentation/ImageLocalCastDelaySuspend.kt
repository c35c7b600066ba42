package controller.sony.playstation.remote.features.local_image.presentation

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends only for as long as pagerState.hide() does.
 */
suspend fun ImageLocalCastDelaySuspend(pagerState: ModalBottomSheetState) {
    pagerState.hide()
}
