package controller.sony.playstation.remote.features.local_image.presentation

import m0.z3_2

/**
 * Unlike the load and delay variants, this forwards to pagerState.e(), not c().
 */
suspend fun ImageLocalCastScrollSuspend(pagerState: z3_2) {
    pagerState.e()
}
