/*
 * Applies a purchase UI event to the subscription view model's state. Loaded stores the fetched
 * packages. Success copies the store manager's current purchase into pastPurchase. Error, Idle and
 * Cancelled leave the state unchanged.
 */
package subscription.ui

import controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel
import premium.PurchaseUiState

fun handleStorekitEvent(event: PurchaseUiState, viewModel: SubscriptionViewModel) = when (event) {
    PurchaseUiState.Error -> {
    }

    PurchaseUiState.Idle -> {}

    is PurchaseUiState.Loaded -> {
        viewModel.updateState(
            newState = viewModel.uiState.value.copy(
                subPackages = event.state.packages
            )
        )
    }

    PurchaseUiState.Cancelled -> {
    }

    is PurchaseUiState.Success -> {
        viewModel.updateState(
            newState = viewModel.uiState.value.copy(
                pastPurchase = viewModel.storekitManager.stateFlow.value.purchase
            )
        )
    }
}
