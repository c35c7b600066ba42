package controller.sony.playstation.remote.features.local_image.presentation

import m0.z3_2

/**
 * Suspends only for as long as pagerState.c() does.
 */
suspend fun ImageLocalCastDelaySuspend(pagerState: z3_2) {
    pagerState.c()
}
