package controller.sony.playstation.remote.features.local_image.presentation

import androidx.compose.material.ModalBottomSheetState

/**
 * Unlike the load and delay variants, this forwards to pagerState.show(), not c().
 */
suspend fun ImageLocalCastScrollSuspend(pagerState: ModalBottomSheetState) {
    pagerState.show()
}
