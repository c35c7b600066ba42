/*
 * Wires taps, a shared flow and a debouncing collector together so that a burst of taps runs
 * onClick once.
 */
package app.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ClickableSingleModifier(private val onClick: () -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val factory = ClickableSingleFactory(onClick)
        // remember keeps one flow across recompositions so the registrar and the collector
        // launched below share it; with no replay and one extra slot that drops the oldest,
        // tryEmit never suspends.
        val events = remember {
            MutableSharedFlow<() -> Unit>(0, 1, BufferOverflow.DROP_OLDEST)
        }
        val result = factory(SharedFlowClickRegistrar(events))
        // Keyed on true, the collector starts once and is cancelled when this leaves the
        // composition.
        LaunchedEffect(true) { MultipleEventsCutter(events) }
        return result
    }
}
