/*
 * Event-name constants grouped by ad format, with request, impression, click and revenue names for
 * each format; AdType picks among them per format.
 */
package co.garrebex.mladkit_core.model

class AdTrackingEvent {
	/**
	 * Compile-time constants, inlined wherever they are referenced.
	 */
	companion object {
		// banner
		const val adBannerRequestEvent = "ad_banner_request"
		const val adBannerImpression = "ad_banner_impression"
		const val adBannerClick = "ad_banner_click"
		const val adBannerRevenue = "ad_banner_revenue"

		// interstitial
		const val adInterstitialRequestEvent = "ad_interstitial_request"
		const val adInterstitialImpression = "ad_interstitial_impression"
		const val adInterstitialClick = "ad_interstitial_click"
		const val adInterstitialRevenue = "ad_interstitial_revenue"

		// native
		const val adNativeRequestEvent = "ad_native_request"
		const val adNativeImpression = "ad_native_impression"
		const val adNativeClick = "ad_native_click"
		const val adNativeRevenue = "ad_native_revenue"

		// app open
		const val adOpenRequestEvent = "ad_open_request"
		const val adOpenImpression = "ad_open_impression"
		const val adOpenClick = "ad_open_click"
		const val adOpenRevenue = "ad_open_revenue"

		// rewarded
		const val adRewardedRequestEvent = "ad_rewarded_request"
		/**
		 * Unlike the other impression constants, this name ends in Event; callers reach it through
		 * AdType.eventAdImpression.
		 */
		const val adRewardedImpressionEvent = "ad_rewarded_impression"
		const val adRewardedClick = "ad_rewarded_click"
		const val adRewardedRevenue = "ad_rewarded_revenue"
		/**
		 * Exists only for rewarded ads and has no AdType getter mapping it.
		 */
		const val adDidEarnRewardEvent = "ad_did_earn_reward"
	}
}
