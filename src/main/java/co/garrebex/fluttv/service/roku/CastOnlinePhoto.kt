package co.garrebex.fluttv.service.roku

import bz.Logger2

import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.network.ApiRukoService

/**
 * When isPhoto is false, no request is made.
 */
private suspend fun castOnlinePhoto(mediaRoku: MediaRoku, isPhoto: Boolean) {
    if (!isPhoto) {
        return
    }
    // Only url is sent for photos. A null url throws, is caught here and is only logged.
    runCatching {
        val param = mapOf(
            "mediaType" to "photo",
            "url" to mediaRoku.url!!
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
