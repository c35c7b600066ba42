/*
 * Each call starts a new IO coroutine for DelayedRetryCoroutine and returns at once; only
 * cancelling scope stops these jobs.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

class ScheduleRetryHandler(
    private val session: z3_2,
    private val scope: CoroutineScope
) : Function0<Unit> {

    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            DelayedRetryCoroutine(session = session)
        }
    }
}
