package subscription.ui

import controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel
import premium.PurchaseUiState

/**
 * Failed, Idle and Cancelled leave state unchanged. Each update copies the current uiState, so
 * other fields are kept.
 */
fun handleStorekitEvent(event: PurchaseUiState, viewModel: SubscriptionViewModel) = when (event) {
    is PurchaseUiState.Failed -> {
    }

    PurchaseUiState.Idle -> {}

    is PurchaseUiState.Purchased -> {
        // Replaces subPackages entirely with the purchase result's packages.
        viewModel.updateState(
            state = viewModel.uiState.value.copy(
                subPackages = event.result.packages
            )
        )
    }

    PurchaseUiState.Cancelled -> {
    }

    is PurchaseUiState.Restored -> {
        // The pass comes from storekitManager's current purchase state, not from the event.
        viewModel.updateState(
            state = viewModel.uiState.value.copy(
                pastPurchase = viewModel.storekitManager.purchaseState.value.pass
            )
        )
    }
}
