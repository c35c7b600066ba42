package controller.sony.playstation.remote.global.ad_manager

import ads.limit.AdViewEvent
import ads.limit.processAction
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import kotlinx.coroutines.launch
import navigation.ScreenKey

class LimitAdViewModel:BaseViewModel<Unit, AdViewEvent, AdViewEvent>() {

    val toDoEvent =ArrayList<AdViewEvent>()
    val pendingEvent =ArrayList<AdViewEvent>()

    /** Positions whose one-time interstitial (limitCountAds == 1) has already been shown. */
    val history = HashSet<ScreenKey>()

    /** Positions whose one-time subscription prompt (limitCountSubs == 1) has already been shown. */
    val pending = HashSet<ScreenKey>()

    /** Hands a gated action to processAction, through the one consumer of applyAction. */
    fun onEvent(event: AdViewEvent) {
        applyAction(event)
    }

    override fun handleAction(action: AdViewEvent) {
        // Runs in viewModelScope, so the work is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            processAction(action, this@LimitAdViewModel)
        }
    }
}
