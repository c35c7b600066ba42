/*
 * Forces the first app-open ad and, once it is closed or fails, marks the app Ready with both
 * intro flags set from whether the intro was already shown.
 */
package app.ads

import app.base.ConnectionStatus
import co.garrebex.mladkit.MLAdKit
import co.garrebex.mladkit_core.model.AdDisplayStatus
import controller.sony.playstation.remote.app.AppViewModel

suspend fun forceShowOpenAds(viewModel: AppViewModel) {
    MLAdKit.forceShowFirstAppOpenAd { status ->
        when (status) {
            // Any other display status is ignored, so the app state stays unchanged until the ad
            // ends.
            AdDisplayStatus.Closed,
            AdDisplayStatus.Failed -> {
                viewModel.updateAppState(
                    viewModel.appState.value.copy(
                        status = ConnectionStatus.Ready,
                        didSeeIntro = viewModel.settings.isIntroShown(),
                        isOpenIntroSubs = viewModel.settings.isIntroShown()
                    )
                )
            }

            else -> {}
        }
    }
}
