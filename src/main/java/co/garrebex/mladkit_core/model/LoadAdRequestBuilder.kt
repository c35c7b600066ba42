/*
 * Gathers preload choices through chained calls, each returning the builder via apply, and turns
 * them into a LoadAdRequest in build. Flags start false and calls only set them true, so order and
 * repeats don't matter.
 */
package co.garrebex.mladkit_core.model

class LoadAdRequestBuilder {

    private var preloadBanner: Boolean = false
    private var preloadNative: Boolean = false
    private var preloadAppOpen: Boolean = false
    private var preloadAppResume: Boolean = false
    private var preloadInterstitial: Boolean = false
    private var preloadReward: Boolean = false

    private var bannerParams: LoadAdParams? = null
    private var nativeParams: LoadAdParams? = null

    fun preloadAppOpen() = apply { preloadAppOpen = true }
    fun preloadAppResume() = apply { preloadAppResume = true }
    fun preloadBanner(params: LoadAdParams) = apply {
        preloadBanner = true
        bannerParams = params
    }
    fun preloadInterstitial() = apply { preloadInterstitial = true }
    /**
     * Unlike preloadBanner, this accepts null params and still marks native for preloading.
     */
    fun preloadNative(params: LoadAdParams?) = apply {
        preloadNative = true
        nativeParams = params
    }
    fun preloadReward() = apply { preloadReward = true }

    /**
     * Each call creates a new request from the current flags and params.
     */
    fun build(): LoadAdRequest {
        return LoadAdRequest(
            preloadBanner,
            preloadNative,
            preloadAppOpen,
            preloadAppResume,
            preloadInterstitial,
            preloadReward,
            bannerParams,
            nativeParams
        )
    }

}
