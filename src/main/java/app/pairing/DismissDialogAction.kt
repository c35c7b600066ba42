/*
 * Callable that only sets showDialog to false; used for Cancel.
 */
package app.pairing

import androidx.compose.runtime.MutableState

class DismissDialogAction(val showDialog: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        showDialog.value = false
    }
}
