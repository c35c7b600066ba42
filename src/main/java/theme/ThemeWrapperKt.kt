/*
 * Wraps content in MaterialTheme, using the current Theme.colors palette and a freshly built
 * typography set.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = Theme.colors.materialColors,
        typography = AppTypography.createTypography().material,
        content = content
    )
}
