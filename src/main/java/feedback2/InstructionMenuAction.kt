package feedback2

import ads.limit.AdViewEvent
import adflow.launchWithAd
import ads.BoPage
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import source.ActionSource

class InstructionMenuAction(
    private val screen: String,
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // Only clicks from the home screen send the logger event. Every screen still goes through
        // the ad flow below.
        if (screen == "home") {
            viewModel.sendEvent(AdViewEvent.EventLaunchApp(HomeInstructionClickLogger))
        }
        // Uses the TOP_INSTRUCTION placement, matching the banner wrapped around this button.
        viewModel.sendEvent(
            launchWithAd(
                BoPage.TOP_INSTRUCTION,
                navigator,
                ActionSource(
                    screen,
                    "instruction"
                ),
                OpenAllInstructionsAction(navigator)
            )
        )
    }
}
