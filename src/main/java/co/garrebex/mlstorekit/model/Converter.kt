/*
 * Maps Play Billing product data into the library's own model classes, field by field.
 * toStoreProduct is the entry point: it converts the product and hands each subscription offer to
 * toStoreSubscriptionOfferDetails, which passes each pricing phase to toStorePricingPhase. A
 * one-time offer, if present, goes to toStoreOneTimeOfferDetails.
 */
package co.garrebex.mlstorekit.model

import com.android.billingclient.api.ProductDetails
import co.garrebex.mlstorekit.StoreProductType

internal fun ProductDetails.OneTimePurchaseOfferDetails.toStoreOneTimeOfferDetails(): StoreOneTimeOfferDetails {
    return StoreOneTimeOfferDetails(
        priceAmountMicros = priceAmountMicros,
        formattedPrice = formattedPrice,
        priceCurrencyCode = priceCurrencyCode
    )
}

/**
 * Prices are kept in micro-units as the billing library gives them, so 1990000 stays 1990000 for a
 * 1.99 price.
 */
internal fun ProductDetails.PricingPhase.toStorePricingPhase(): StorePricingPhase {
    return StorePricingPhase(
        formattedPrice = formattedPrice,
        priceAmountMicros = priceAmountMicros,
        priceCurrencyCode = priceCurrencyCode,
        billingPeriod = billingPeriod,
        billingCycleCount = billingCycleCount,
        recurrenceMode = recurrenceMode
    )
}

/**
 * productType is found with first, which throws NoSuchElementException when no StoreProductType
 * has a matching type string. A null subscription list becomes an empty list, while a missing
 * one-time offer stays null.
 */
internal fun ProductDetails.toStoreProduct(): StoreProduct {
    return StoreProduct(
        name = name,
        productId = productId,
        productType = StoreProductType.values().first { it.type == productType },
        title = title,
        description = description,
        subscriptionOfferDetails = subscriptionOfferDetails?.map { it.toStoreSubscriptionOfferDetails() }
            ?: emptyList(),
        oneTimeOfferDetails = oneTimePurchaseOfferDetails?.toStoreOneTimeOfferDetails()
    )
}

/**
 * The pricing phases keep the order of pricingPhaseList.
 */
internal fun ProductDetails.SubscriptionOfferDetails.toStoreSubscriptionOfferDetails(): StoreSubscriptionOfferDetails {
    return StoreSubscriptionOfferDetails(
        basePlanId = basePlanId,
        offerId = offerId,
        offerToken = offerToken,
        pricingPhases = pricingPhases.pricingPhaseList.map { it.toStorePricingPhase() },
        offerTags = offerTags
    )
}
