package co.garrebex.mladkit.component

import co.garrebex.mladkit.manager.CNativeAd

/**
 * Returns null when no ad is held, so callers can tell a missing ad from one with empty text.
 */
fun CNativeAd.toAdContents(): AdContents? {
    if (this.ad == null) return null
    return AdContents(
        title = this.ad!!.headline ?: "",                                     // Extract headline or use empty string if null.
        body = this.ad!!.body ?: "",                                         // Extract body text or use empty string if null.
        icon = if (this.ad!!.icon == null) null else AdImage(
            this.ad!!.icon!!.uri,
            this.ad!!.icon!!.drawable,
            this.ad!!.icon!!.scale
        ),         // Convert icon to AdImage if available, else null.
        rating = this.ad!!.starRating,                                      // Get star rating value or null if not available.
        advertiser = this.ad!!.advertiser ?: "",                            // Extract advertiser or use empty string if null.
        callToAction = this.ad!!.callToAction ?: "",                           // Extract call to action text or use empty string if null.
        price = this.ad!!.price ?: "",                                        // Get price or use empty string if null.
        store = this.ad!!.store ?: "",                                          // Get store details or use empty string if null.
        images = this.ad!!.images.map {
            // Each image keeps its uri, drawable and scale; an ad without images gives an empty
            // list.
            AdImage(
                it.uri,
                it.drawable,
                it.scale
            )
        }
    )
}
