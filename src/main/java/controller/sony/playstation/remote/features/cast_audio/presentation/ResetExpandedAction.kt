/*
 * Callable usable wherever a () -> Unit is expected: it collapses the expanded state at once, then
 * runs castSession.e() on Dispatchers.IO in the given scope.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m0.z3_2

class ResetExpandedAction (
    private val castSession: z3_2,
    private val expandedState: MutableState<Boolean>,
    private val scope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        expandedState.value = false
        scope.launch(Dispatchers.IO) {
            castSession.e()
        }
    }
}
