/*
 * A click handler that writes one fixed LoginMethod into shared Compose state, which recomposes
 * the readers of that state.
 */
package gamepad.ui

import androidx.compose.runtime.MutableState
import app.instruction.LoginMethod

class SetSelectionAction(
    private val state: MutableState<LoginMethod>,
    private val value: LoginMethod
) : () -> Unit {
    override fun invoke() {
        state.value = value
    }
}
