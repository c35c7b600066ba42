/*
 * Suspending helper that only calls e() on the given session.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import m0.z3_2

suspend fun PollCoroutine(session: z3_2) {
    session.e()
}
