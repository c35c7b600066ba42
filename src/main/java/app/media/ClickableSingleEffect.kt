/*
 * Listens for taps and, on each tap, passes a fresh ClickCallback wrapping onClick to the
 * registrar rather than calling it.
 */
package app.media

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ClickableSingleEffect(
    manager: ClickRegistrar,
    onClick: () -> Unit,
) {
    detectTapGestures {
        manager.register(ClickCallback(onClick))
    }
}
