/*
 * Callable that invokes onConnect, then sets showDialog to false so the dialog closes.
 */
package app.pairing

import androidx.compose.runtime.MutableState

class ConnectAndDismissAction(
    val showDialog: MutableState<Boolean>,
    val onConnect: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onConnect()
        showDialog.value = false
    }
}
