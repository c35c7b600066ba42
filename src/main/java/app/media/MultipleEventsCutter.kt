package app.media

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

// Runs only the last click of a burst arriving within 200 ms.
suspend fun MultipleEventsCutter(events: MutableSharedFlow<() -> Unit>) {
    // Debounce waits for 200 ms of quiet, so steady tapping delays the click until the taps stop.
    events
        .debounce(200)
        .collect(ActionCollector)
}
