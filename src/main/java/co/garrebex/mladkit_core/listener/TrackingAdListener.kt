/*
 * Base listener with empty revenue and event callbacks, so subclasses override only what they
 * track.
 */
package co.garrebex.mladkit_core.listener

import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

abstract class TrackingAdListener {
	/**
	 * Network, placement and precision arguments default to null when omitted.
	 */
	open fun onAdRevenue(
		adType: AdType,
		adSource: AdSource,
		adUnitId: String,
		revenue: Double,
		currencyCode: String,
		networkName: String? = null,
		placementName: String? = null,
		precisionType: String? = null,
	) {

	}

	open fun trackingEventAd(
		event: String,
		adType: AdType,
		adSource: AdSource,
		adUnitId: String,
	) {

	}
}
