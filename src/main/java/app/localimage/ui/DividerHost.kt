/*
 * Provides a grid item that draws a fixed-height block across the full cell width, filled with the
 * divider color.
 */
package app.localimage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import theme.AppColors

/** Renders a full-width colored block as a grid item. */
object DividerHost {

    val dividerContent: @Composable LazyGridItemScope.() -> Unit = DividerItemContent.instance

    /** Supplies the colored block content for grid sections. */
    private object DividerItemContent {
        /**
         * The block is 180dp tall and handles no input.
         */
        val instance: @Composable LazyGridItemScope.() -> Unit = {
            Spacer(
                modifier = Modifier
                    .height(180.dp)
                    .fillMaxWidth()
                    .background(AppColors.divider)
            )
        }
    }
}
