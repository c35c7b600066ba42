/*
 * Writes each new text into the shared state, then forwards it to the caller's callback.
 */
package app.saveexit

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    val textState: MutableState<String>,
    val onValueChange: (String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        textState.value = it
        onValueChange(it)
    }
}
