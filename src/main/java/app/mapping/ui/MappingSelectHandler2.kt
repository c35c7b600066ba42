/*
 * Selection handler that closes the list dialog, records the chosen mapping as the edited one and
 * then updates the audio session.
 */
package app.mapping.ui

import androidx.compose.runtime.MutableState

import co.garrebex.mldatabase.models.Mapping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import session.AudioCastSession

class MappingSelectHandler2(
        private val scope: CoroutineScope,
        private val isVisibleState: MutableState<Boolean>,
        private val mappingState: MutableState<Mapping?>,
        private val viewModel: AudioCastSession
    ) : (Mapping) -> Unit {
        override fun invoke(it: Mapping) {
            isVisibleState.value = false
            mappingState.value =
                it
            // Both state writes happen synchronously, and the suspending update runs afterwards in
            // the given scope.
            scope.launch {
            MappingViewUpdateCoroutine(viewModel)}
        }
    }
