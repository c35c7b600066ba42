/*
 * Passes ad revenue and ad events from the ad kit's tracking listener on to the analytics layer.
 * Each callback first runs the base listener, then sends the same data to analytics: revenue goes
 * as an AdRevenue record, and other ad events go as a named request tagged with the ad's source
 * and type.
 */
package app.ads

import analytics.MLAnalysis
import analytics2.AdRevenue
import analytics2.AnalyticRequest
import co.garrebex.mladkit_core.listener.TrackingAdListener
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

class AnalyticsAdListener : TrackingAdListener() {
    override fun onAdRevenue(
        adType: AdType,
        adSource: AdSource,
        adUnitId: String,
        value: Double,
        currencyCode: String,
        productId: String?,
        formattedPrice: String?,
        extra: String?
    ) {
        // The base call comes first, so the kit's own tracking still runs before analytics is
        // told.
        super.onAdRevenue(adType, adSource, adUnitId, value, currencyCode, productId, formattedPrice, extra)
        // adType and productId go to the base listener only; the analytics record leaves them out.
        MLAnalysis.trackingAdRevenue(
            AdRevenue(
                source = adSource.source,
                value = value,
                currency = currencyCode,
                unitAdId = adUnitId,
                formattedPrice = formattedPrice,
                extra = extra
            )
        )
    }

    override fun trackingEventAd(event: String, adType: AdType, adSource: AdSource, adUnitId: String) {
        super.trackingEventAd(event, adType, adSource, adUnitId)
        MLAnalysis.trackEvent(
            AnalyticRequest(
                event,
                mutableMapOf(
                    "source" to adSource.source,
                    "type" to adType.value
                )
            )
        )
    }
}
