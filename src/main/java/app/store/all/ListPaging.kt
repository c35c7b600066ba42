package app.store.all

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Calls loadMore once each time the last visible item comes within buffer items of the end of the
 * grid (buffer 0: the last item itself is visible).
 */
@Composable
fun LazyGridState.onBottomReached(buffer: Int = 0, loadMore: () -> Unit) {
    val onLoadMore by rememberUpdatedState(loadMore)
    val shouldLoadMore by remember(this, buffer) {
        derivedStateOf {
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            lastVisible.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }
}
