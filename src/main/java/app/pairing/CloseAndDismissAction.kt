/*
 * Callable that runs onClose first and then hides the dialog by clearing showDialog.
 */
package app.pairing

import androidx.compose.runtime.MutableState

class CloseAndDismissAction(
    val showDialog: MutableState<Boolean>,
    val onClose: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        onClose()
        showDialog.value = false
    }
}
