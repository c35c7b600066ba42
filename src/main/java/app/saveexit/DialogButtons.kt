/*
 * Provides the text content for the two buttons of the save-and-exit dialog as RowScope lambdas,
 * passed straight to each Button's content slot.
 */
package app.saveexit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import theme.AppColors
import theme.AppTypography

internal object DialogButtons {
    /**
     * The text color matches this button's outline in SaveExitDialog: secondary text at 70% alpha.
     */
    val noExitButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "No, just exit",
            style = AppTypography.createTypography().buttonStyle.copy(
                color = AppColors.secondaryText.copy(alpha = 0.7f),
                fontWeight = FontWeight.Bold
            )
        )
    }

    /**
     * Uses the same color as the dialog's border.
     */
    val saveButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Yes, Save",
            style = AppTypography.createTypography().buttonStyle.copy(
                color = AppColors.saveButtonColor,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
