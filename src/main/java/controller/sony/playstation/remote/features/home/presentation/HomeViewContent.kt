/*
 * Adapts stored home-screen inputs into a composable (Composer, Int) body. That body forwards the
 * navigator, callbacks, compact flag and view model to HomeContent, so the home content can be
 * passed wherever such a lambda is expected.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import remote.control.RemoteMode

internal class HomeViewContent(
    val navigator: Navigator,
    val onCategoryChanged: (Boolean) -> Unit,
    val onSelect: (RemoteMode) -> Unit,
    val isCompact: Boolean,
    val viewModel: LimitAdViewModel,
    val columnCount: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        HomeContent(
            navigator,
            onCategoryChanged,
            onSelect,
            isCompact,
            viewModel,
            composer,
            updateChangedFlags(columnCount or 0x1)
        )
    }

}
