package controller.sony.playstation.remote.features.subscription.presentation

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import billing.PendingPurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import premium.StorekitManager
import subscription.ui.SubscriptionState

class SubscriptionViewModel(
    private val storekitManager: StorekitManager
) : BaseViewModel<SubscriptionState, SubscriptionAction, Nothing>() {

    private var pendingPurchase: PendingPurchase? = null

    override fun handleAction(action: SubscriptionAction) {
        // Load, Purchase and ChangePurchase run on Dispatchers.IO within viewModelScope, so they
        // stop when the ViewModel is cleared. ToggleTrialFilter runs on the caller's thread.
        when (action) {
            is SubscriptionAction.Load -> viewModelScope.launch(Dispatchers.IO) {
                loadSubscriptions()
            }

            is SubscriptionAction.Purchase -> viewModelScope.launch(Dispatchers.IO) {
                purchase(action.subscriptionPackage, action.activity)
            }

            is SubscriptionAction.ChangePurchase -> viewModelScope.launch(Dispatchers.IO) {
                changePurchase(action.subscriptionPackage, action.activity)
            }

            SubscriptionAction.Dismiss -> {}

            SubscriptionAction.ToggleTrialFilter -> {
                // The flag is read before it is flipped. When the filter is off, only past
                // purchases with dayTrial above zero are kept: with 0 and 7 days, only 7 remains.
                val newList = if (!mutableState.value.isFilterTrialPackage) {
                    storekitManager.stateFlow.value.pastPurchase.filter { it.remotePackage.dayTrial > 0 }
                } else {
                    storekitManager.stateFlow.value.pastPurchase
                }
                // The list and the flag change in one update so they never disagree.
                updateState(
                    mutableState.value.copy(
                        subPackages = newList,
                        isFilterTrialPackage = !mutableState.value.isFilterTrialPackage
                    )
                )
            }
        }
    }

    override val mutableState = MutableStateFlow(SubscriptionState())
}
