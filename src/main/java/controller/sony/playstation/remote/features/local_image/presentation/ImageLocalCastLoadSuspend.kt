package controller.sony.playstation.remote.features.local_image.presentation

import m0.z3_2

/**
 * Has the same body as ImageLocalCastDelaySuspend; both only forward to pagerState.c().
 */
suspend fun ImageLocalCastLoadSuspend(pagerState: z3_2) {
    pagerState.c()
}
