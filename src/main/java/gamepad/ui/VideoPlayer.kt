/*
 * Compose helpers for the guides: a styled text, and a video player that draws a URL on a
 * SurfaceView. The MediaPlayer is remembered per URL and released by a DisposableEffect. The data
 * source is set and prepared only once the surface exists, and playback starts muted in the
 * prepared listener.
 */
package gamepad.ui

import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView
import timber.log.Timber

/** Text in the given style; the step number badge uses it. */
@Composable
fun StyledText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    Text(text = text, style = style, modifier = modifier)
}

/**
 * Plays the guide's video muted and looping; the player is released when the item leaves the
 * composition. A video that cannot be opened leaves the area empty.
 */
@Composable
fun VideoPlayer(url: String) {
    // Keyed on url: a new url makes a new player, and the DisposableEffect keyed on player then
    // disposes the old one.
    val player = remember(url) {
        MediaPlayer().apply {
            isLooping = true
            setOnPreparedListener { it.setVolume(0f, 0f); it.start() }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            setOnErrorListener { _, what, extra -> Timber.w("video %s: error %d/%d", url, what, extra); true }
        }
    }
    DisposableEffect(player) { ReleasableDisposable(player) }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            SurfaceView(context).apply {
                holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // Any failure to attach or open the url is only logged; the surface stays
                        // blank and nothing retries.
                        try {
                            player.setDisplay(holder)
                            player.setDataSource(context, Uri.parse(url))
                            player.prepareAsync()
                        } catch (e: Exception) {
                            Timber.w(e, "video %s", url)
                        }
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        // Detaches the display when the surface goes; runCatching swallows any
                        // exception, e.g. from a player that has already been released.
                        runCatching { player.setDisplay(null) }
                    }
                })
            }
        }
    )
}
