/*
 * Emits true after a half-second pause when the flag is set; otherwise asks the Roku client to
 * install the app and emits nothing.
 */
package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.service.roku.network.ApiRokuService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.emitInstalledChannel(appId: String, isEmpty: Boolean) {
    if (isEmpty) {
        delay(500L)
        emit(true)
    } else ApiRokuService.instance.getRokuClient().install(appId)
}
