/*
 * Handles picking one console generation from the dropdown: it closes the dropdown, stores the
 * generation as the selection, and then reports that generation's Target to onTarget.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.MutableState
import com.garrebex.pscontroller.chiaki.Target
import console.ConsoleGeneration

class TargetSelectLambda(
    private val generation: ConsoleGeneration,
    private val onTarget: (Target) -> Unit,
    private val dropdown_state: MutableState<Boolean>,
    private val selected_state: MutableState<ConsoleGeneration>,
) : () -> Unit {
    override fun invoke() {
        dropdown_state.value = false
        selected_state.value = generation
        // Reads back the value just written, so toTarget runs on generation, and the callback
        // fires only after both states are updated.
        onTarget(selected_state.value.toTarget())
    }
}
