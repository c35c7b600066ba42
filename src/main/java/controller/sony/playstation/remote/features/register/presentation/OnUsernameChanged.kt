/*
 * Turns new user-name text into an UpdateState action. The current state from state1 is copied
 * with only userName changed, so other fields keep their latest values.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.State
import app.register.ui.RegisterState

class OnUsernameChanged(
    private val viewModel: RegisterViewModel,
    private val state1: State<RegisterState>
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.applyAction(
            RegisterAction.UpdateState(
                state1.value.copy(
                    userName = value
                )
            )
        )
    }
}
