/*
 * Turns a gated click or an app-launch event into a callback result. For a click, the local
 * premium flag and the remote config entry matching the click's position key pick the outcome. The
 * view model's history and pending collections persist across calls, so a limit of one gates only
 * the first click per position.
 */
package ads.limit

import androidx.lifecycle.viewModelScope
import app.remoteconfig.RemoteConfigReader
import co.garrebex.mladkit_core.model.AdDisplayStatus
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import kotlinx.coroutines.launch

/**
 * Decides how a gated action proceeds, based on the premium state and the remote ads config of its position.
 */
suspend fun processAction(
    action: AdViewEvent,
    viewModel: LimitAdViewModel
) {
    when (action) {
        is AdViewEvent.ActionClick -> {
            val isPremium = viewModel.sharedPreferenceService.isLocalPremium()
            if (isPremium) {
                action.onComplete(GateResult.AlreadyFeature)
                return
            }
            val configList = RemoteConfigReader.getAdsManagerConfig()
            // The safe call skips null entries, and if several entries share a position, the first
            // one wins.
            val config = configList.firstOrNull { it?.positionId == action.appIdPositionAds.key }
            if (config == null) {
                action.onComplete(GateResult.AlreadyFeature)
                return
            }
            when {
                // An ads limit of one or more is checked before any subscription limit or premium
                // flag on the same entry, so it takes precedence.
                config.limitCountAds == 1 -> {
                    if (viewModel.history.contains(action.appIdPositionAds)) {
                        action.onComplete(GateResult.AlreadyFeature)
                    } else {
                        viewModel.history.add(action.appIdPositionAds)
                        // A Closed status yields no callback here; every other status completes
                        // with AlreadyFeature.
                        val onAdFinished: (AdDisplayStatus) -> Unit = { status: AdDisplayStatus ->
                            if (status != AdDisplayStatus.Closed) {
                                action.onComplete(GateResult.AlreadyFeature)
                            }
                            Unit
                        }
                        // Launching in viewModelScope lets processAction return before the ad
                        // ends; the result arrives later through onAdFinished.
                        viewModel
                            .viewModelScope
                            .launch { InterstitialAdsCoroutine(onAdFinished) }
                    }
                }

                // Above one, the ad is shown on every click and nothing is recorded in history.
                config.limitCountAds > 1 -> {
                    val onAdFinished: (AdDisplayStatus) -> Unit = { status: AdDisplayStatus ->
                        if (status != AdDisplayStatus.Closed) {
                            action.onComplete(GateResult.AlreadyFeature)
                        }
                        Unit
                    }
                    viewModel
                        .viewModelScope
                        .launch { InterstitialAdsCoroutine(onAdFinished) }
                }

                config.limitCountSubs == 1 -> {
                    // pending records positions that already triggered the subscription prompt, so
                    // a second click passes through.
                    if (viewModel.pending.contains(action.appIdPositionAds)) {
                        action.onComplete(GateResult.AlreadyFeature)
                    } else {
                        viewModel.pending.add(action.appIdPositionAds)
                        action.onComplete(GateResult.SubscriptionTrigger)
                    }
                }

                config.limitCountSubs > 1 -> {
                    action.onComplete(GateResult.SubscriptionTrigger)
                }

                config.isPremiumFeature -> {
                    action.onComplete(GateResult.PremiumFeature)
                }

                else -> {
                    action.onComplete(GateResult.AlreadyFeature)
                }
            }
        }

        is AdViewEvent.EventLaunchApp -> {
            val launchCount = viewModel.sharedPreferenceService.getLimitCount()
            // A launch count of 0 or 1 gives true; 2 or more gives false.
            action.onComplete(if (launchCount > 1) false else true)
        }
    }
}
