/*
 * Builds media metadata from its constructor values and asks the repository's media player to play
 * it. It passes along a PlayMediaListener that reports the outcome to the same emitter. Without a
 * media player, the emitter gets an IllegalStateException instead, through tryOnError, which does
 * not throw if the stream has already ended.
 */
package co.garrebex.fluttv.service.roku

import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaPlayer
import io.reactivex.rxjava3.core.ObservableEmitter

internal class PlayMediaAction(
    private val url: String,
    private val mimeType: String,
    private val title: String,
    private val description: String,
    private val icon: String,
    private val repository: RokuRepository,
    private val loop: Boolean,
    private val emitter: ObservableEmitter<Boolean>
) : () -> Unit {
    override fun invoke() {
        val info = MediaInfo.Builder(url, mimeType)
            .setTitle(title)
            .setDescription(description)
            .setIcon(icon).build()

        // With no media player, nothing plays and the emitter is signalled with an error.
        val mediaPlayer: MediaPlayer? = repository.deviceMediaPlayer
        if (mediaPlayer == null) {
            emitter.tryOnError(IllegalStateException("No device media player"))
            return
        }
        mediaPlayer?.playMedia(
            info,
            loop,
            PlayMediaListener(mimeType, repository, emitter)
        )
    }
}
