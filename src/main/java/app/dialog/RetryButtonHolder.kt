/*
 * Holds one shared composable lambda for a button row. It draws a centred Retry label in the
 * button typography, with no color override, unlike the OK label.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import theme.AppTypography

object RetryButtonHolder {
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Retry",
            textAlign = TextAlign.Center,
            style = AppTypography.createTypography().button
        )
    }
}
