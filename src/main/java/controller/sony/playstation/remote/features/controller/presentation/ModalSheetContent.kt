/*
 * Wraps the touchpad settings sheet as an invokable composable; enabling or disabling the touchpad
 * writes the shared visibleState read by the controller screen, and disconnecting navigates up.
 */
package controller.sony.playstation.remote.features.controller.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import controller.ui.TouchpadSettingsSheet
import navigation2.Navigator

class ModalSheetContent(
    private val sheetState: ModalBottomSheetState,
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: Navigator
) {
    @Composable
    operator fun invoke() {
        TouchpadSettingsSheet(
            sheetState = sheetState,
            onEnableTouchpad = { visibleState.value = it },
            onDisconnect = { onDismiss.navigateUp() }
        )
    }
}
