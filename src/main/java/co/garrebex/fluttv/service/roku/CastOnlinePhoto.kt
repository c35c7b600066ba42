/*
 * Sends a photo URL to the Roku client's input call when isPhoto is true, then logs the parameters
 * and the result or the failure.
 */
package co.garrebex.fluttv.service.roku

import timber.log.Timber

import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.network.ApiRokuService

internal suspend fun castOnlinePhoto(mediaRoku: MediaRoku, isPhoto: Boolean) {
    if (!isPhoto) {
        return
    }
    // A null url throws inside runCatching, so it is logged as a failure instead of reaching the
    // caller.
    runCatching {
        val param = mapOf(
            "mediaType" to "photo",
            "url" to mediaRoku.url!!
        )
        Timber.tag(RokuSocket.TAG).d("Param input: $param")
        ApiRokuService.instance.getRokuClient().input(
            queryInput = param
        )
    }.onSuccess {
        Timber.tag(RokuSocket.TAG).d("Response : $it")
    }.onFailure {
        Timber.tag(RokuSocket.TAG).d("Fail : $it")
    }
}
