/*
 * Hands each tap callback to a shared flow without suspending.
 */
package app.media

import kotlinx.coroutines.flow.MutableSharedFlow

class SharedFlowClickRegistrar(private val flow: MutableSharedFlow<() -> Unit>) :
    ClickRegistrar {
    override fun register(callback: ClickCallback) {
        // With replay 0, a value emitted while no collector is subscribed is discarded.
        flow.tryEmit(callback)
    }
}
