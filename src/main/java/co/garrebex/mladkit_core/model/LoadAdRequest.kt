/*
 * Says which ad formats to preload, with optional load parameters for banner and native ads.
 */
package co.garrebex.mladkit_core.model

data class LoadAdRequest(
    val preloadBanner: Boolean,
    val preloadNative: Boolean,
    val preloadAppOpen: Boolean,
    val preloadAppResume: Boolean,
    val preloadInterstitial: Boolean,
    val preloadReward: Boolean,
    var bannerParams: LoadAdParams? = null,
    var nativeParams: LoadAdParams? = null
)
