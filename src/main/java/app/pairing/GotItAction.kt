/*
 * Hides the dialog by clearing showDialog first, then runs the caller's onGotIt callback.
 */
package app.pairing

import androidx.compose.runtime.MutableState

class GotItAction(
    private val showDialog: MutableState<Boolean>,
    private val onGotIt: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        showDialog.value = false
        onGotIt()
    }
}
