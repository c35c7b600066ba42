/*
 * Provides a reusable row-scoped content lambda that shows a semibold 16sp "Buy" label.
 */
package app.gamedetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import theme.AppTypography

object BuyButtonComposables {
    
    /**
     * The RowScope receiver lets this fill any slot typed as row content.
     */
    val buyButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Buy",
            style = AppTypography.TypographyBase.semiboldOf(AppTypography.defaultTypography, 16.sp)
        )
    }
}
