/*
 * Read-only ad-unit IDs per format, test devices, a native preload flag and an optional refresh
 * rate, defaulting to empty, null or false.
 */
package co.garrebex.mladkit_core.model

open class AdConfig(
	val bannerAdUnitId: String? = null,
	val rewardedAdUnitIds: List<String> = emptyList(),
	val interstitialAdUnitIds: List<String> = emptyList(),
	val appOpenAdUnitIds: List<String> = emptyList(),
	val firstAppOpenAdUnitIds: List<String> = emptyList(),
	val nativeAdUnitId: String? = null,
	val testDeviceIds: List<String> = emptyList(),
	val isPreloadNativeAd: Boolean = false,
	val refreshRateSec: Int? = null,
)
