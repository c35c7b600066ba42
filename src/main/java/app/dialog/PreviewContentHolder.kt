/*
 * Holds one shared composable preview body that emits only a WidthSpacer.
 */
package app.dialog

import androidx.compose.runtime.Composable
import theme.WidthSpacer

object PreviewContentHolder {
    val previewContent: @Composable () -> Unit = { WidthSpacer() }
}
