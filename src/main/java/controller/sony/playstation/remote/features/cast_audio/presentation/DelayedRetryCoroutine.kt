/*
 * Suspending helper that only calls c() on the given session.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import m0.z3_2

suspend fun DelayedRetryCoroutine(session: z3_2) {
    session.c()
}
