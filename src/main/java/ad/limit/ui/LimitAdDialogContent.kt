/*
 * Wraps ConnectDevicePrompt in a callable object and forwards the stored modifier and boolean
 * result callback unchanged.
 */
package ad.limit.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class LimitAdDialogContent(
    private val onResult: (Boolean) -> Unit,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        ConnectDevicePrompt(
            modifier = modifier,
            onResult = onResult,
        )
    }
}
