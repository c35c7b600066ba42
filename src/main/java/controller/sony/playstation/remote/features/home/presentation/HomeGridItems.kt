/*
 * Renders the grid cell at a given index. It maps the index to a RemoteMode and wraps that mode's
 * HomeItemContent card in an AdBannerContainer, passing the mode's device mode and the compact
 * flag.
 */
package controller.sony.playstation.remote.features.home.presentation

import adbanner.AdBannerContainer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import remote.control.RemoteMode

internal class HomeGridItems(
    val columnCount: Int,
    val navigator: Navigator,
    val viewModel: LimitAdViewModel,
    val onSelect: (RemoteMode) -> Unit,
    val isCompact: Boolean,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Mark the index argument as changed or unchanged for skipping
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skips the cell only when the index is known to be unchanged and the composer allows
        // skipping; otherwise the card is rebuilt.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The index comes from HomeGridContent's count, which is RemoteMode.values().size, so
            // it stays in range.
            val mode = RemoteMode.values()[index]
            AdBannerContainer(
                null, isCompact, mode.toDeviceMode(), 0f, null, null, null,
                composableLambda(composer, -593833427, true, HomeItemContent(viewModel, mode, navigator, onSelect)),
                composer, (columnCount shr 6) and 0x70 or 0xc00000, 121
            )
        }
    }
}
