/*
 * Returns a callback that, when invoked, starts ScrollToTopEffect on the given scope with the IO
 * dispatcher and does not wait for it.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

fun LaunchScrollEffect(session: z3_2, scope: CoroutineScope): () -> Unit = {
    scope.launch(Dispatchers.IO) {
        ScrollToTopEffect(session)
    }
}
