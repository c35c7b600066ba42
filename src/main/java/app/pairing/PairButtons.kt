/*
 * Holds the Cancel and Connect labels as RowScope slot lambdas built on Material 3 Text, both in
 * labelLarge set to SemiBold.
 */
package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import theme.AppColors
import theme.AppTypography

object PairButtons {
    /**
     * Alpha 0.7 keeps 70% of the secondary text color's opacity, which dims Cancel next to
     * Connect.
     */
    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = AppColors.secondaryText.copy(alpha = 0.7f),
            style = AppTypography.createTypography().labelLarge.copy(fontWeight = FontWeight.SemiBold)
        )
    }
    val connectButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Connect",
            color = AppColors.onPrimary,
            style = AppTypography.createTypography().labelLarge.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}
