/*
 * Wraps Material's Scaffold with the app's colours fixed, passing every other slot and setting
 * straight through.
 */
package app.base

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppColors

/** The app's screen frame: its dark background, with optional bars and a floating button. */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier.fillMaxSize(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    // backgroundColor and contentColor have no parameters, so callers cannot change them, and
    // contentColor becomes the default colour of text and icons inside. content receives the bars'
    // PaddingValues; unless it applies them, content can sit under the bars.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        backgroundColor = AppColors.background,
        contentColor = AppColors.textColor,
        content = content,
    )
}
