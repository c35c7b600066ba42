/*
 * Holds a shared lazy-list item that only inserts a 100 dp HeightSpacer.
 */
package gamepad.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.HeightSpacer

object GamePadComposables{
   val ItemContent: @Composable LazyItemScope.() -> Unit = { HeightSpacer(100.dp) }
}
