/*
 * Hands a change-purchase action to the view model's store manager by calling processReedeme with
 * the action's activity, both packages, the subscription model and the old-premium flag. Any
 * exception is printed and not rethrown.
 */
package controller.sony.playstation.remote.features.subscription.presentation

/**
 * Continuation Process action
 */
private suspend fun processActionError(
    action: SubscriptionAction,
    subscriptionSupportViewModel: SubscriptionViewModel
) {
    try {
        val storeKitManager = subscriptionSupportViewModel.storekitManager
        // A cast failure from a non-ChangePurchase action lands in the catch below, and the cast
        // smart-casts action for the property reads that follow.
        val changePurchaseAction = action as SubscriptionAction.ChangePurchase
        storeKitManager.processReedeme(
            activity = changePurchaseAction.activity,
            package1 = action.package1,
            package2 = action.package2,
            subscriptionModel = action.subscriptionModel,
            isOldPremium = action.isOldPremium,
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
