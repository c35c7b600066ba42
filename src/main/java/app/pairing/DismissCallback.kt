/*
 * Close handler that runs the caller's onClose before hiding the dialog by clearing showDialog.
 */
package app.pairing

import androidx.compose.runtime.MutableState

class DismissCallback(
    private val showDialog: MutableState<Boolean>,
    private val onClose: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onClose()
        showDialog.value = false
    }
}
