package controller.sony.playstation.remote.features.home.presentation

import ads.limit.AdViewEvent
import adflow.createNavigateEvent
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import events.EventInfo
import navigation2.Navigator
import remote.control.RemoteMode

/**
 * A card tap sends two events in order: launch-app, carrying the click tracker, then navigate,
 * whose item click calls onSelect.
 */
internal class AdGatedSelectLambda(
    val viewModel: LimitAdViewModel,
    val category: RemoteMode,
    val navigator: Navigator,
    val onSelect: (RemoteMode) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.sendEvent(
            AdViewEvent.EventLaunchApp(
                TrackFirstClickLambda(category)
            )
        )
        viewModel.sendEvent(
            createNavigateEvent(
                target = category.toDeviceMode(),
                navigator = navigator,
                eventInfo = EventInfo(
                    category.name,
                    "home"
                ),
                itemClick = ItemClickLambda(onSelect, category)
            )
        )
    }
}
