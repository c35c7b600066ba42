package controller.sony.playstation.remote.features.devices.presentation

import m0.z3_2

/**
 * Only forwards to state.c() and suspends for as long as that call does.
 */
suspend fun RefreshEffect(state: z3_2) {
    state.c()
}
