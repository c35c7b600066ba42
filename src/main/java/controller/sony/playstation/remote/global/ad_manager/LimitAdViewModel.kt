package controller.sony.playstation.remote.global.ad_manager

import ads.limit.AdViewEvent
import ads.limit.ProcessActionContinuation
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import kotlinx.coroutines.launch

class LimitAdViewModel:BaseViewModel<AdViewEvent>() {

    val toDoEvent =ArrayList<AdViewEvent>()
    val pendingEvent =ArrayList<AdViewEvent>()
    override fun handleAction(action: AdViewEvent) {
        // Runs in viewModelScope, so the work is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            ads.limit.ProcessActionContinuation(this@LimitAdViewModel)
        }
    }
}
