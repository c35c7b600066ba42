/*
 * Holds one shared composable lambda for a button row. It draws the OK label in the button
 * typography, recoloured with the app's button text color.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.AppColors
import theme.AppTypography

object OkButtonHolder {
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "OK",
            style = AppTypography.createTypography().button
                .copy(color = AppColors.buttonText),
        )
    }
}
