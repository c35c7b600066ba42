/*
 * Ad configuration that passes every shared ad-unit setting unchanged to AdConfig and adds one
 * optional Amazon configuration.
 */
package co.garrebex.mladkit_core.model

/**
 * Parameters other than amazonConfig are plain constructor arguments, not properties, so they are
 * read back through the AdConfig properties they initialise.
 */
class AdAppLovinConfig(
	bannerAdUnitId: String? = null,
	rewardedAdUnitIds: List<String> = emptyList(),
	interstitialAdUnitIds: List<String> = emptyList(),
	appOpenAdUnitIds: List<String> = emptyList(),
	firstAppOpenAdUnitIds: List<String> = emptyList(),
	nativeAdUnitId: String? = null,
	testDeviceIds: List<String> = emptyList(),
	isPreloadNativeAd: Boolean = false,
	refreshRateSec: Int? = null,
	val amazonConfig: AmazonConfig? = null,
) : AdConfig(
	bannerAdUnitId = bannerAdUnitId,
	rewardedAdUnitIds = rewardedAdUnitIds,
	interstitialAdUnitIds = interstitialAdUnitIds,
	appOpenAdUnitIds = appOpenAdUnitIds,
	firstAppOpenAdUnitIds = firstAppOpenAdUnitIds,
	nativeAdUnitId = nativeAdUnitId,
	testDeviceIds = testDeviceIds,
	isPreloadNativeAd = isPreloadNativeAd,
	refreshRateSec = refreshRateSec
)
