/*
 * Holds the placeholder and leading-icon slot lambdas for SearchBar, created once as object
 * properties rather than inside the composable.
 */
package search

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import theme.AppTypography

object SearchComposables {
    /**
     * Builds a whole typography set on each composition, keeps only body1 and recolours it.
     */
    val placeholderLambda: @Composable () -> Unit = {
        val style = AppTypography.createTypography().body1
        Text("Search game...", style = style.copy(color = Color(0xFF7885A5)))
    }
    val leadingIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, "")
    }
}
