/*
 * Composable content slots for the register flow. One is a button label built from the register
 * string. The other two are full-size boxes that centre either the connecting view or the
 * connected view at 72% of the available space.
 */
package app.register.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import controller.sony.playstation.remote.features.register.presentation.ConnectedContent
import controller.ui.ConnectingScreen.ConnectingContent

import ps.remote.play.playstation.controller.games.R

import theme.AppColors
import theme.AppTypography

internal val buttonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.register),
        style = AppTypography.createTypography().button.copy(
            color = AppColors.buttonText,
        )
    )
}

internal val primaryContent: @Composable () -> Unit = @Composable {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The child's own Center alignment overrides the box's TopStart. With fillMaxSize(0.72f),
        // a 1000px box gives 720px of content starting at 140px, leaving 14% on each side.
        ConnectingContent(
            modifier = Modifier.align(Alignment.Center).fillMaxSize(0.72f)
        )
    }
}

internal val secondaryContent: @Composable () -> Unit = @Composable {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This mirrors primaryContent with the connected view in place of the connecting one.
        ConnectedContent(
            modifier = Modifier.align(Alignment.Center).fillMaxSize(0.72f)
        )
    }
}
