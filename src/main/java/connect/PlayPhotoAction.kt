/*
 * A no-argument function object that plays a photo through service.sdk.playMedia when invoked.
 */
package connect

import android.net.Uri
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType

class PlayPhotoAction(
    private val uri: Uri,
    private val title: String,
    private val artist: String,
    private val service: ConnectSDKService
) : () -> Unit {

    override fun invoke() {
        service.sdk.playMedia(
            MediaRoku(
                uri.path,
                title,
                artist,
                MediaRokuType.Photo,
                0,
                ""
            )
        )
    }
}
