/*
 * Holds composable lambdas as object fields so each one is a single shared instance: an empty
 * content slot, and a bold accent "Keep searching" label for use inside a RowScope such as a
 * button.
 */
package devices.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import theme.AppColors
import theme.AppTypography

internal object ComposableSingletons {
    val `emptyContent`: @Composable () -> Unit = { }

    val `keepSearchingButton`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Keep searching",
            style = AppTypography.createTypography().button.copy(color = AppColors.accent, fontWeight = FontWeight.Bold)
        )
    }
}
