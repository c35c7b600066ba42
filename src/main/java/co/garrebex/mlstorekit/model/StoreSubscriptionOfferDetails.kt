/*
 * One subscription base plan or offer with its token, ordered pricing phases and tags; offerId can
 * be null.
 */
package co.garrebex.mlstorekit.model

class StoreSubscriptionOfferDetails(val basePlanId: String,
        val offerId : String?,
        val offerToken: String,
        val pricingPhases: List<StorePricingPhase>,
        val offerTags: List<String>)
