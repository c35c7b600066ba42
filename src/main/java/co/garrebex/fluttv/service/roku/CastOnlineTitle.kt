/*
 * Sends a video URL, thumbnail and Base64-encoded title to the Roku client's input call when
 * isTitle is true, then logs the parameters and the result or the failure.
 */
package co.garrebex.fluttv.service.roku

import timber.log.Timber

import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.network.ApiRokuService

internal suspend fun castOnlineTitle(mediaRoku: MediaRoku, isTitle: Boolean) {
    if (!isTitle) {
        return
    }
    runCatching {
        // Encoding drops padding and line breaks; a null title is encoded as an empty string.
        val title = android.util.Base64.encodeToString(
            mediaRoku.title.orEmpty().encodeToByteArray(),
            android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP
        ).trim()
        // A null url or thumbnail throws here, and runCatching turns it into a logged failure.
        val param = mapOf(
            "mediaType" to "video",
            "url" to mediaRoku.url!!,
            "title" to title,
            "urlImage" to mediaRoku.thumbnail!!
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
