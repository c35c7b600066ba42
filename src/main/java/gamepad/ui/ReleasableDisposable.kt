/*
 * A disposable effect result that releases the held MediaPlayer when its Compose effect is
 * disposed.
 */
package gamepad.ui

import androidx.compose.runtime.DisposableEffectResult
import android.media.MediaPlayer

class ReleasableDisposable(private val handle: MediaPlayer) : DisposableEffectResult{
    override fun dispose() {
        handle.release()
    }
}
