/*
 * Turns a chosen Target into an UpdateState action. Because state1 is read at call time, the copy
 * carries the latest user name, PIN and other fields, with only target replaced.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.State
import com.garrebex.pscontroller.chiaki.Target
import app.register.ui.RegisterState

class OnTargetSelected(
    private val viewModel: RegisterViewModel,
    private val state1: State<RegisterState>
) : (Target) -> Unit {
    override fun invoke(target: Target) {
        viewModel.applyAction(
            RegisterAction.UpdateState(
                state1.value.copy(
                    target = target
                )
            )
        )
    }
}
