/*
 * Turns a click lambda into a modifier that forwards taps to a given registrar.
 */
package app.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

class ClickableSingleFactory(private val onClick: () -> Unit) {

    /**
     * Keying on Unit starts the gesture coroutine once; later compositions do not replace the
     * onClick or manager it captured.
     */
    @Composable
    operator fun invoke(manager: ClickRegistrar): Modifier =
        Modifier.pointerInput(Unit) { ClickableSingleEffect(manager, onClick) }
}
