/*
 * Fills a lazy grid with one cell per RemoteMode value. Each cell is rendered by HomeGridItems
 * with the same navigator, view model, selection callback and compact flag. A single 20dp spacer
 * cell is appended after them.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.internal.composableLambdaInstance
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import remote.control.RemoteMode

internal class HomeGridContent(
    val columnCount: Int,
    val navigator: Navigator,
    val viewModel: LimitAdViewModel,
    val onSelect: (RemoteMode) -> Unit,
    val isCompact: Boolean,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // The count must equal RemoteMode.values().size because HomeGridItems indexes that array
        // directly; a larger count would throw.
        val count = RemoteMode.values().size
        scope.items(
            count, itemContent = composableLambdaInstance(
                -2070713378, true, HomeGridItems(
                    columnCount = columnCount,
                    navigator = navigator,
                    viewModel = viewModel,
                    onSelect = onSelect,
                    isCompact = isCompact
                )
            )
        )
        scope.item(content = HomeComposableHolder.gridItemHeader)
    }
}
