/*
 * Two suspend wrappers, each making one call on the given list state.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import m0.z3_2

suspend fun ScrollToTopEffect(listState: z3_2) {
    listState.c()
}

suspend fun ListSessionEffect(listState: z3_2) {
    listState.e()
}
