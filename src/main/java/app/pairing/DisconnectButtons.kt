/*
 * Two text-only slot lambdas with a RowScope receiver, used as content for row-based buttons; each
 * builds a new typography on every composition and sets its label to SemiBold.
 */
package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import theme.AppColors
import theme.AppTypography

object DisconnectButtons {
    /**
     * Only this label sets a color; the Cancel label falls back to the surrounding content color.
     */
    val disconnectButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Disconnect",
            color = AppColors.disconnectText,
            style = AppTypography.createTypography().labelMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
    val secondaryCancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            style = AppTypography.createTypography().labelMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}
