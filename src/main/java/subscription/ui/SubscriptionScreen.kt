/*
 * Row content for the restore button: the word Restore in the neutral color, using subtitle1
 * typography.
 */
package subscription.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppColors
import theme.AppTypography

val restoreButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        "Restore",
        color = AppColors.neutral,
        style = AppTypography.createTypography().subtitle1
    )
}
