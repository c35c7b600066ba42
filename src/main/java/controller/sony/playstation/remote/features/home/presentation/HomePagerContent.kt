/*
 * Renders one pager page by using the page index as the ordinal of a NavTarget entry. Home gets
 * HomeContent with handlers built from the same Navigator, Settings gets the settings view, and
 * any other target draws nothing.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import settings.settingView
import remote.control.NavTarget

class HomePagerContent(
    private val callbacks: Navigator, private val viewModel: HomeViewModel,
    private val showAds: Boolean, private val limitAdViewModel: LimitAdViewModel
) :
    Function2<PagerScope, Int, Unit> {
    @Composable
    override fun invoke(p1: PagerScope, p2: Int) {
        // Pages must follow NavTarget's declaration order, and an index at or past its entry count
        // throws.
        when (NavTarget.values()[p2 + 0]) {
            NavTarget.Home -> HomeContent(
                navigator = callbacks,
                onEvent = remember(viewModel, callbacks) {
                    HomeSelectionHandler(
                        viewModel,
                        callbacks
                    )
                },
                onItemClick = remember(callbacks) { HomeTabNavigator(callbacks) },
                showAds,
                limitAdViewModel
            )

            NavTarget.Settings -> settingView(
                callbacks = callbacks,
                modifier = null,
                showAds = showAds
            )

            else -> {}
        }
    }

}
