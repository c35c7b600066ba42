/*
 * Collects a flow of callbacks by running each one as it arrives.
 */
package app.media

import kotlinx.coroutines.flow.FlowCollector

object ActionCollector : FlowCollector<() -> Unit> {
    override suspend fun emit(value: () -> Unit) {
        value.invoke()
    }
}
