/*
 * Sets visibilityFlag to false each time it runs.
 */
package app.layout

import androidx.compose.runtime.MutableState

class ResetFlagAction(
    val visibilityFlag: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        visibilityFlag.value = false
    }
}
