/*
 * Closes the dialog by setting the shared showDialog state to false.
 */
package settings

import androidx.compose.runtime.MutableState

class DismissLogoutAction(
    val showDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showDialog.value = false
    }
}
