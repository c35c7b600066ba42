/*
 * Handles a tile tap by clearing the flag and storing the tapped mapping, then launching a
 * coroutine that hides the session. The selection is therefore set before hiding starts.
 */
package app.mapping.ui

import androidx.compose.runtime.MutableState
import co.garrebex.mldatabase.models.Mapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import session.AudioCastSession

internal class MappingSelectHandler3(
    private val viewModel: AudioCastSession,
    private val selectedFlag: MutableState<Boolean>,
    private val selectedMapping: MutableState<Mapping?>,
    private val scope: CoroutineScope,
) : Function1<Mapping, Unit> {
    override fun invoke(mapping: Mapping) {
        selectedFlag.value = false
        selectedMapping.value = mapping
        // The hide runs in scope, so invoke returns before it finishes.
        scope.launch {
            mappingSelectCoroutine(viewModel)
        }
    }
}
