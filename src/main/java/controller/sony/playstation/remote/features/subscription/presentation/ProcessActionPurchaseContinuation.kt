package controller.sony.playstation.remote.features.subscription.presentation

import analytics.AnalyticsManager
import tracking.TrackingDto

/**
 * Continuation Process action
 */
private suspend fun processActionPurchase(
    action: SubscriptionAction,
    subscriptionSupportViewModel: SubscriptionViewModel
) {
    try {
        // Any other action type throws here and the catch swallows it, so nothing is tracked or
        // purchased.
        action as SubscriptionAction.Purchase
        val siPackage = action.subscriptionPackage

        // Only the first offer's first pricing phase is read; with none, the price fields below
        // stay null.
        val pricingPhase = siPackage.product.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases?.firstOrNull()

        val pendingPurchase = subscriptionSupportViewModel.pendingPurchase
        val storeKitManager = subscriptionSupportViewModel.storekitManager
        // Without a pending purchase, tracking falls back to "home" and "launch_app".
        val screen = pendingPurchase?.screen ?: "home"
        val source = pendingPurchase?.source ?: "launch_app"
        // Price stays in micros for both amount and revenue, e.g. 4.99 is sent as 4990000.0.
        storeKitManager.trackingDto = TrackingDto(
            screen = screen,
            source = source,
            priceAmountMicros = pricingPhase?.priceAmountMicros?.toDouble(),
            revenuePerUnit = pricingPhase?.priceAmountMicros?.toDouble(),
            currencyCode = pricingPhase?.priceCurrencyCode,
            productId = siPackage.product.productId,
            position = siPackage.position(),
        )
        storeKitManager.makePurchase(
            activity = action.activity,
            productSku = siPackage.product.productId,
            firebaseAppInstanceId = AnalyticsManager.firebaseAppInstanceId ?: ""
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
