/*
 * Starts a store purchase for a Purchase action. It first records tracking data for the purchase,
 * taken from the package's first offer and the view model's pending purchase. It then asks the
 * store manager to buy the product. Any exception, including a wrong action type, is printed and
 * not rethrown.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import tracking.PurchaseTrackingDto

/**
 * Continuation Process action
 */
internal suspend fun processActionPurchase(
    action: SubscriptionAction,
    subscriptionSupportViewModel: SubscriptionViewModel
) {
    try {
        // The bare cast smart-casts action for the rest of the block, and a non-Purchase action
        // throws into the catch.
        action as SubscriptionAction.Purchase
        val siPackage = action.subscriptionPackage

        // This is null when there are no offers, the first offer has no phases, or either list is
        // empty.
        val pricingPhase = siPackage.storagePackage.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.firstOrNull()

        val pendingPurchase = subscriptionSupportViewModel.pendingPurchase
        val storeKitManager = subscriptionSupportViewModel.storekitManager
        // Without a pending purchase, tracking falls back to screen "home" and source
        // "launch_app".
        val screen = pendingPurchase?.screen ?: "home"
        val source = pendingPurchase?.source ?: "launch_app"
        // This is set before makePurchase, so the tracking data is already on the manager when the
        // purchase starts. Prices stay in micros, so 4990000 micros becomes 4990000.0, not 4.99.
        storeKitManager.trackingDto = PurchaseTrackingDto(
            screen = screen,
            source = source,
            priceAmountMicros = pricingPhase?.priceAmountMicros?.toDouble(),
            revenuePerUnit = pricingPhase?.priceAmountMicros?.toDouble(),
            currencyCode = pricingPhase?.priceCurrencyCode,
            productId = siPackage.storagePackage.productId,
            position = siPackage.remotePackage.order,
        )
        storeKitManager.makePurchase(
            activity = action.activity,
            productId = siPackage.storagePackage.productId,
            offerToken = siPackage.storagePackage.subscriptionOfferDetails.firstOrNull()?.offerToken ?: ""
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
