package co.garrebex.fluttv.service.roku

import bz.Logger2

import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.network.ApiRukoService

private suspend fun castOnlineTitle(mediaRoku: MediaRoku, isTitle: Boolean) {
    if (!isTitle) {
        return
    }
    // A null url or thumbnail makes the !! throw inside runCatching, so it is only logged as Fail.
    runCatching {
        val title = android.util.Base64.encodeToString(
            mediaRoku.title?.encodeToByteArray(),
            android.util.Base64.NO_PADDING
        ).trim()
        val param = mapOf(
            "mediaType" to "video",
            "url" to mediaRoku.url!!,
            "title" to title,
            "urlImage" to mediaRoku.thumbnail!!
        )
        Logger2.tree(RokuSocket.TAG).d("Param input: $param")
        ApiRukoService.instance.rokuClient.input(
            param = param
        )
    }.onSuccess {
        Logger2.tree(RokuSocket.TAG).d("Response : $it")
    }.onFailure {
        Logger2.tree(RokuSocket.TAG).d("Fail : $it")
    }
}
