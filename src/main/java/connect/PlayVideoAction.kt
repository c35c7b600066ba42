/*
 * A no-argument function object that plays a video through service.sdk.playMedia, tagged with a
 * fixed MIME type.
 */
package connect

import android.net.Uri
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType

class PlayVideoAction(
    private val uri: Uri,
    private val title: String,
    private val artist: String,
    private val service: ConnectSDKService
) : () -> Unit {

    override fun invoke() {
        // The MIME type is always video/mp4, whatever the file is, and as with photos only
        // uri.path is sent.
        service.sdk.playMedia(
            MediaRoku(
                uri.path,
                title,
                artist,
                MediaRokuType.Video,
                0,
                "",
                "video/mp4"
            )
        )
    }
}
