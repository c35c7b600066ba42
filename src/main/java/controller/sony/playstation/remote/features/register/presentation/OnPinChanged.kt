/*
 * Turns new PIN text into an UpdateState action. It reads state1 at call time, copies that state
 * with only pinCode replaced, and hands the copy to the view model.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.State
import app.register.ui.RegisterState

class OnPinChanged(
    private val viewModel: RegisterViewModel,
    private val state1: State<RegisterState>
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.applyAction(
            RegisterAction.UpdateState(
                state1.value.copy(
                    pinCode = value
                )
            )
        )
    }
}
