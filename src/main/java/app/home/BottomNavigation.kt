/*
 * Exposes the bottom navigation row content, which draws nothing.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

val bottomNavigationContent: @Composable RowScope.() -> Unit = BottomNavigationLambda.instance
