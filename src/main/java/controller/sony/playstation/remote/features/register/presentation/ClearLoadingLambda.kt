/*
 * Sets the held loading state to false when invoked, so it can serve as a plain no-argument
 * callback.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.MutableState

class ClearLoadingLambda(
    private val loading_state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        loading_state.value = false
    }
}
