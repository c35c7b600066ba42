package app.grid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListScope

/**
 * Lays count cells out in rows of columns inside a LazyColumn, one list item per row; the last
 * row is padded with empty cells so every cell keeps the same width.
 */
fun LazyListScope.gridItems(
    count: Int,
    modifier: Modifier = Modifier,
    columns: Int = 3,
    itemContent: @Composable BoxScope.(index: Int) -> Unit,
) {
    val rows = (count + columns - 1) / columns
    items(rows) { row ->
        Row(modifier = modifier.fillMaxWidth()) {
            for (column in 0 until columns) {
                val index = row * columns + column
                Box(modifier = Modifier.weight(1f)) {
                    if (index < count) itemContent(index)
                }
            }
        }
    }
}
