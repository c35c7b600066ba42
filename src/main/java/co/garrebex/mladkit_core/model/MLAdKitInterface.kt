package co.garrebex.mladkit_core.model

import android.app.Activity
import android.content.Context
import co.garrebex.mladkit_core.listener.TrackingAdListener

/**
 * Only the show methods suspend, so they must be called from a coroutine. Interstitial callbacks
 * are optional, but both rewarded variants need non-null completion and reward callbacks. Calling
 * forceShowFirstAppOpenAd with no arguments or only a callback resolves to the overload without a
 * wait duration. By default init passes a null listener, no mediations and test mode off, and it
 * still needs an onCompleted callback.
 */
interface MLAdKitInterface {

    /**
     * Initializes the ML AdKit module.
     *
     * @param context Application or activity context used for initialization.
     * @param adConfig Configuration object defining how ads should be loaded and displayed.
     * @param adListener listener used to track ad performance and opportunity.
     * @param mediations Optional list of third-party mediation adapters.
     * @param testMode Whether to enable test mode ads.
     * @param onCompleted Callback invoked when initialization completes; receives a `Boolean` indicating success or failure.
     */
    fun init(
        context: Context,
        adConfig: AdConfig,
        adListener: TrackingAdListener? = null,
        mediations: List<MLAdMediation> = listOf(),
        testMode: Boolean = false,
        onCompleted: (Boolean) -> Unit
    )

    /**
     * Updates the current active [Activity] for the ML AdKit module.
     *
     * @param activity The current foreground activity to associate with ML AdKit.
     */
    fun updateActivity(activity: Activity)

    /**
     * Enables test mode for ads.
     */
    fun showTestMode()

    /**
     * Registers this ML AdKit module to display app open ads when the app returns to the foreground.
     */
    fun registerBackgroundAppOpenAd()

    /**
     * Unregisters this ML AdKit module from background app open ad monitoring.
     */
    fun unregisterBackgroundAppOpenAd()

    /**
     * Preloads the first App Open Ad.
     */
    fun preloadFirstAppOpenAd()

    /**
     * Prevents ML AdKit from showing app open ads.
     */
    fun preventShowAppOpenAd()

    /**
     * Shows the first App Open Ad.
     *
     * @param safeWaitDurationMillis duration time in milliseconds to wait before finishing suspended method.
     * @param onCompleted callback to listen when this method finished with the result of ads display lifecycle.
     */
    suspend fun forceShowFirstAppOpenAd(
        safeWaitDurationMillis: Long,
        onCompleted: ((AdDisplayStatus) -> Unit)? = null
    )

    /**
     * Shows the first App Open Ad.
     *
     * @param onCompleted callback to listen when this method finished with the result of ads display lifecycle.
     */
    suspend fun forceShowFirstAppOpenAd(onCompleted: ((AdDisplayStatus) -> Unit)? = null)

    /**
     * Preloads ads as described by the given [LoadAdRequest].
     * Use [LoadAdRequestBuilder] to build a [LoadAdRequest] with given [LoadAdParams].
     */
    fun preloadAds(request: LoadAdRequest)

    /**
     * Preloads ads with default params.
     */
    fun preloadAds()

    /**
     * Shows an interstitial ad manually.
     *
     * @param onCompleted callback to listen when this method finished with the result of ads display lifecycle.
     */
    suspend fun forceShowInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)? = null)

    /**
     * Shows a rewarded ad manually.
     *
     * @param onCompleted callback to listen to the status of ads lifecycle.
     * @param onRewarded callback to listen when user receives a reward.
     */
    suspend fun forceShowRewardedAd(
        onCompleted: (AdDisplayStatus) -> Unit,
        onRewarded: (AdRewardedItem) -> Unit,
    )

    /**
     * Same as [forceShowInterstitialAd], without forcing the ad to show.
     */
    suspend fun showInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)? = null)

    /**
     * Same as [forceShowRewardedAd], without forcing the ad to show.
     */
    suspend fun showRewardedAd(
        onCompleted: (AdDisplayStatus) -> Unit,
        onRewarded: (AdRewardedItem) -> Unit,
    )
}
