package gamepad.ui

import androidx.compose.runtime.DisposableEffectResult
import ne.ReleasableHandle

class ReleasableDisposable(private val handle: ReleasableHandle) : DisposableEffectResult{
    override fun dispose() {
        // Compose calls this when the effect leaves composition or its keys change.
        handle.release()
    }
}
