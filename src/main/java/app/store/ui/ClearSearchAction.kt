/*
 * Tab click callback: writes its fixed tab index into the shared selected-tab state, then clears
 * focus from any focused field.
 */
package app.store.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class ClearSearchAction(
    private val tabIndex: Int,
    private val focusManager: FocusManager,
    private val selectedTab: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        selectedTab.value = (this.tabIndex)
        this.focusManager.clearFocus()
    }
}
