/*
 * Holds an empty row lambda, so the bottom navigation renders nothing.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

object BottomNavigationLambda {
    val instance: @Composable RowScope.() -> Unit = {}
}
