package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.service.roku.network.ApiRokuService

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.LaunchChannel(
    appId: String,
    isActive: Boolean
) {
    // An active app emits true after 500 ms. Otherwise this only asks the TV to install the channel
    // and emits nothing.
    if (isActive) {
        delay(500)
        emit(true)
    } else {
        ApiRokuService.instance.getRokuClient().install(appId)
    }
}
