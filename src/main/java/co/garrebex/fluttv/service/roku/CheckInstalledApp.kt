package co.garrebex.fluttv.service.roku

import app.discovery.MiscUtils

import bz.Logger2

import co.garrebex.fluttv.service.roku.network.ApiRukoService

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.CheckInstalledApp(
    appId: String
) {
    val result = runCatching {
        ApiRukoService.instance.rokuClient.queryActiveApps()
    }
    // Nothing is emitted on failure or on a null body, so the collector gets no value.
    result.getOrNull()?.body()?.charStream()?.let { responseReader ->
        val reponseText = MiscUtils.readToString(responseReader)

        // This is a substring match on the raw response text.
        emit(reponseText.contains(appId))
        Logger2.tree(RokuSocket.TAG).d("App active: $reponseText")
    }
    result.onFailure {
        Logger2.tree(RokuSocket.TAG).d("App active fail : $it")
    }
}
