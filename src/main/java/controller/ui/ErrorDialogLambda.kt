/*
 * Holds the arguments for ErrorDialog, so the dialog can be kept as an object and drawn later by
 * invoking it inside a composable.
 */
package controller.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ErrorDialogLambda(
    private val modifier: Modifier,
    private val message: String,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke() {
        controller.ui.ErrorDialog(
            modifier = modifier,
            message = message,
            onClose = onClose
        )
    }

}
