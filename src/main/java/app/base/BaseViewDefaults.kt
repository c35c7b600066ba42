package app.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** BaseView's slots when a screen gives none: no bars, no button. */
val defaultTopBar: @Composable () -> Unit = {}
val defaultBottomBar: @Composable () -> Unit = {}
val defaultFloatingActionButton: @Composable () -> Unit = {}

/** The loading dialog's content: a spinner in the middle of the window. */
val defaultLoadingContent: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
