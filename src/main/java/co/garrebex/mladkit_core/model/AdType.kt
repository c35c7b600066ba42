/*
 * Ad formats, each carrying its own name as value and mapping to its request, impression, click
 * and revenue event names in AdTrackingEvent.
 */
package co.garrebex.mladkit_core.model

/**
 * value is a separate literal string, so renaming a constant leaves it unchanged.
 */
enum class AdType(val value: String) {
	BannerAd("BannerAd"),
	InterstitialAd("InterstitialAd"),
	NativeAd("NativeAd"),
	AppOpenAd("AppOpenAd"),
	RewardAd("RewardAd");

	/**
	 * Each getter is an exhaustive when over the enum, so adding a format fails to compile until
	 * every getter maps it.
	 */
	val eventAdRequest
		get() = when (this) {
			BannerAd -> AdTrackingEvent.adBannerRequestEvent
			InterstitialAd -> AdTrackingEvent.adInterstitialRequestEvent
			RewardAd -> AdTrackingEvent.adRewardedRequestEvent
			AppOpenAd -> AdTrackingEvent.adOpenRequestEvent
			NativeAd -> AdTrackingEvent.adNativeRequestEvent
		}

	val eventAdImpression
		get() = when (this) {
			BannerAd -> AdTrackingEvent.adBannerImpression
			InterstitialAd -> AdTrackingEvent.adInterstitialImpression
			// For example, RewardAd.eventAdImpression returns "ad_rewarded_impression" through
			// adRewardedImpressionEvent.
			RewardAd -> AdTrackingEvent.adRewardedImpressionEvent
			AppOpenAd -> AdTrackingEvent.adOpenImpression
			NativeAd -> AdTrackingEvent.adNativeImpression
		}

	val eventAdClick
		get() = when (this) {
			BannerAd -> AdTrackingEvent.adBannerClick
			InterstitialAd -> AdTrackingEvent.adInterstitialClick
			RewardAd -> AdTrackingEvent.adRewardedClick
			AppOpenAd -> AdTrackingEvent.adOpenClick
			NativeAd -> AdTrackingEvent.adNativeClick
		}

	val eventAdRevenue
		get() = when (this) {
			BannerAd -> AdTrackingEvent.adBannerRevenue
			InterstitialAd -> AdTrackingEvent.adInterstitialRevenue
			RewardAd -> AdTrackingEvent.adRewardedRevenue
			AppOpenAd -> AdTrackingEvent.adOpenRevenue
			NativeAd -> AdTrackingEvent.adNativeRevenue
		}
}
