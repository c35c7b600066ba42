/*
 * When invoked, builds a MediaInfo from the captured url, MIME type, title, description and icon,
 * then asks the repository's device media player to play it, looping if loop is set. The launch
 * outcome reaches the same emitter through PlayMediaLaunchListener.
 */
package co.garrebex.fluttv.service.chromecast

import android.util.Log
import com.connectsdk.core.MediaInfo
import io.reactivex.rxjava3.core.ObservableEmitter

class PlayMediaCallback(
    private val mimeType: String,
    private val url: String,
    private val title: String,
    private val description: String,
    private val icon: String,
    private val chromeCastRepository: ChromeCastRepository,
    private val loop: Boolean,
    private val emitter: ObservableEmitter<Boolean>
) : (Boolean) -> Unit {
    /***
     * Base function overrides
     */

    override fun invoke(reset: Boolean) {
        Log.e(
            "ChromeCastRepository",
            "performCloseMedia() $reset and mineType: $mimeType and url: $url"
        )
        // The reset argument is only logged and does not change the request.
        val mediaInfo = MediaInfo.Builder(url, mimeType)
            .setTitle(title)
            .setDescription(description)
            .setIcon(icon)
            .build()
        // With no deviceMediaPlayer nothing is played, and the emitter receives an error.
        chromeCastRepository.deviceMediaPlayer?.playMedia(
            mediaInfo,
            loop,
            PlayMediaLaunchListener(
                mimeType = mimeType,
                chromeCastRepository = chromeCastRepository,
                emitter = emitter
            )
        ) ?: emitter.tryOnError(IllegalStateException("deviceMediaPlayer is not set"))
    }

}
