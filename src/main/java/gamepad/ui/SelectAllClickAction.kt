/*
 * A click handler that switches the shared selection to LoginMethod.All when this option is All
 * and another method is selected; every other click navigates up.
 */
package gamepad.ui

import androidx.compose.runtime.MutableState
import app.instruction.LoginMethod
import navigation2.Navigator

class SelectAllClickAction(
    private val filter: LoginMethod,
    private val onReset: Navigator,
    private val state: MutableState<LoginMethod>
) : () -> Unit {
    override fun invoke() {
        if (state.value != LoginMethod.All && filter == LoginMethod.All) state.value = LoginMethod.All
        else onReset.navigateUp()

    }
}
