/*
 * A no-argument function object that, when invoked, sends an online image URL to
 * service.sdk.playMedia.
 */
package connect

import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType

class PlayOnlineImageAction(
    private val url: String,
    private val title: String,
    private val service: ConnectSDKService
) : () -> Unit {

    override fun invoke() {
        // The url fills both the first and the third MediaRoku argument, where the photo and video
        // actions pass the artist as the third.
        service.sdk.playMedia(
            MediaRoku(
                url,
                title,
                url,
                MediaRokuType.OnlineImages,
                0,
                ""
            )
        )
    }
}
