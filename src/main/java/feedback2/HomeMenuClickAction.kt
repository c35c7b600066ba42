package feedback2

import ads.limit.AdViewEvent
import adflow.launchWithAd
import ads.BoPage
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import source.ActionSource

class HomeMenuClickAction(
    private val screen: String,
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // Only the home screen sends the click logger. Other screens go straight to the ad flow.
        if (screen == "home") {
            viewModel.sendEvent(AdViewEvent.EventLaunchApp(HomeMenuClickLogger))
        }
        // The menu opens only through launchWithAd for the TOP_MENU placement, tagged with the
        // calling screen and "menu".
        viewModel.sendEvent(
            launchWithAd(
                BoPage.TOP_MENU,
                navigator,
                ActionSource(
                    screen, "menu"
                ),
                OpenTopMenuAction(navigator)
            )
        )
    }
}
