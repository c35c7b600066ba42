/*
 * Exposes the debounced click handling as a Modifier extension, built inside composed so that
 * remember and LaunchedEffect have a composition to run in.
 */
package app.media

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.NoInspectorInfo

fun Modifier.clickableSingle(onClick: () -> Unit): Modifier =
    composed(inspectorInfo = NoInspectorInfo) {
        ClickableSingleModifier(onClick)(this)
    }
