/*
 * Holds the paywall state and turns screen actions into work. Load follows the store manager's two
 * flows. It copies packages, trial packages, intro packages and the past purchase into the state,
 * and passes each purchase event to handleStorekitEvent. Both purchase kinds run
 * processActionPurchase on the IO dispatcher. The trial toggle flips a flag and rebuilds the
 * visible list from the store's latest packages.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import premium.StorekitManager
import subscription.SubscriptionArg
import subscription.ui.handleStorekitEvent
import subscription.ui.SubscriptionState

class SubscriptionViewModel(
    val storekitManager: StorekitManager
) : BaseViewModel<SubscriptionState, Nothing, SubscriptionAction>() {

    var pendingPurchase: SubscriptionArg? = null

    override fun handleAction(action: SubscriptionAction) {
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

            // Dismiss is accepted but changes no state here.
            SubscriptionAction.Dismiss -> {}

            SubscriptionAction.ToggleTrialFilter -> {
                // The source is always the store's full list, not subPackages. Example: with
                // dayTrial values 0, 7 and 14 and the filter off, this keeps the two trial
                // packages and sets the flag. Toggling again restores all three.
                val newList = if (!mutableState.value.isFilterTrialPackage) {
                    storekitManager.stateFlow.value.packages.filter { it.remotePackage.dayTrial > 0 }
                } else {
                    storekitManager.stateFlow.value.packages
                }
                updateState(
                    mutableState.value.copy(
                        subPackages = newList,
                        isFilterTrialPackage = !mutableState.value.isFilterTrialPackage
                    )
                )
            }
        }
    }

    /**
     * Without this, the property's JVM getter would be named getMutableState and clash with the
     * override below.
     */
    @get:JvmName("subscriptionState")
    val mutableState = MutableStateFlow(SubscriptionState())

    override fun getMutableState(): MutableStateFlow<SubscriptionState> = mutableState

    val uiState: StateFlow<SubscriptionState>
        get() = state

    /**
     * Follows the store: its packages, trial packages and past purchase fill the paywall state,
     * and each purchase event goes through handleStorekitEvent.
     */
    private suspend fun loadSubscriptions() {
        // Collecting a StateFlow never returns. The event collector must therefore be launched in
        // its own coroutine before the state collection below, or it would never start.
        viewModelScope.launch(Dispatchers.IO) {
            storekitManager.uiState.collect { handleStorekitEvent(it, this@SubscriptionViewModel) }
        }
        storekitManager.stateFlow.collect { store ->
            updateState(
                mutableState.value.copy(
                    subPackages = if (mutableState.value.isFilterTrialPackage) {
                        // Reapplying the current filter flag keeps the toggle's choice when the
                        // store updates. subTrialPackage below is filled whatever the flag.
                        store.packages.filter { it.remotePackage.dayTrial > 0 }
                    } else {
                        store.packages
                    },
                    subTrialPackage = store.packages.filter { it.remotePackage.dayTrial > 0 },
                    introSubPackages = store.introPackages,
                    pastPurchase = store.purchase
                )
            )
        }
    }

    private suspend fun purchase(subscriptionPackage: app.remoteconfig.SubscriptionPackage, activity: android.app.Activity) {
        processActionPurchase(SubscriptionAction.Purchase(subscriptionPackage, activity), this)
    }

    /** The store has no plan-change call, so a change is bought as a purchase of the new plan. */
    private suspend fun changePurchase(subscriptionPackage: app.remoteconfig.SubscriptionPackage, activity: android.app.Activity) {
        processActionPurchase(SubscriptionAction.Purchase(subscriptionPackage, activity), this)
    }

    /**
     * Called directly rather than through an action, and runs on the IO dispatcher in the view
     * model's scope.
     */
    fun restorePurchases() {
        viewModelScope.launch(Dispatchers.IO) { storekitManager.restorePurchases() }
    }
}
