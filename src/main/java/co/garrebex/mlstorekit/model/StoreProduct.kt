/*
 * The library's own copy of a Play Billing product, built by toStoreProduct. There,
 * subscriptionOfferDetails becomes empty when there are no offers, and oneTimeOfferDetails stays
 * null when there is no one-time offer.
 */
package co.garrebex.mlstorekit.model

import androidx.annotation.Keep
import co.garrebex.mlstorekit.StoreProductType

@Keep
class StoreProduct (val name: String = "",
                    val productType: StoreProductType,
                    val productId: String  = "",
                    val title: String = "",
                    val description: String = "",
                    val subscriptionOfferDetails: List<StoreSubscriptionOfferDetails>,
                    val oneTimeOfferDetails: StoreOneTimeOfferDetails?)
