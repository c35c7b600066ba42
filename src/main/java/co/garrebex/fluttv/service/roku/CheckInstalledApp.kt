/*
 * Asks the Roku for its active apps and emits whether the response text contains appId; when the
 * call fails or the body is null, nothing is emitted.
 */
package co.garrebex.fluttv.service.roku


import timber.log.Timber

import co.garrebex.fluttv.service.roku.network.ApiRokuService

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.CheckInstalledApp(
    appId: String
) {
    val result = runCatching {
        ApiRokuService.instance.getRokuClient().queryActiveApps()
    }
    result.getOrNull()?.body()?.charStream()?.use { responseReader ->
        val reponseText = responseReader.readText()

        // A plain substring test, so any longer id containing appId also matches.
        emit(reponseText.contains(appId))
        Timber.tag(RokuSocket.TAG).d("App active: $reponseText")
    }
    result.onFailure {
        Timber.tag(RokuSocket.TAG).d("App active fail : $it")
    }
}
