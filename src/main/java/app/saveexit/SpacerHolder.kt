/*
 * Holds one reusable lazy-list item lambda that places a HeightSpacer given 72 dp.
 */
package app.saveexit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import theme.HeightSpacer

internal object SpacerHolder {
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        HeightSpacer(72.dp)
    }
}
