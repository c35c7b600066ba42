/*
 * Coordinates loading and showing of ads through the Google Mobile Ads SDK as a single shared
 * object. init stores the config and tracking listener, sets up the banner and native managers,
 * and, inside the SDK's initialization callback, creates the four popup helpers: first app-open,
 * resume app-open, interstitial and rewarded. Every show method needs the weak current activity
 * set by updateActivity and a helper already created by that callback; otherwise it fails or does
 * nothing. admobAdListener feeds all ad events into the optional tracking listener. Once
 * registered on the process lifecycle, ON_STOP marks the app as backgrounded and the next ON_START
 * shows the resume app-open ad.
 */
package co.garrebex.mladkit

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import co.garrebex.mladkit.loader.InterstitialAdLoader
import co.garrebex.mladkit.loader.OpenAdLoader
import co.garrebex.mladkit.loader.PopupAdHelper
import co.garrebex.mladkit.loader.RewardedAdLoader
import co.garrebex.mladkit.manager.BannerAdManager
import co.garrebex.mladkit.manager.NativeAdManager
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit_core.listener.TrackingAdListener
import co.garrebex.mladkit_core.model.AdConfig
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdRewardedItem
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import co.garrebex.mladkit_core.model.LoadAdRequest
import co.garrebex.mladkit_core.model.MLAdKitInterface
import co.garrebex.mladkit_core.model.MLAdMediation
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

object MLAdKit : MLAdKitInterface, LifecycleEventObserver {
    const val interstitialTestAdUnitId = "ca-app-pub-3940256099942544/1033173712"
    const val appOpenTestAdUnitId = "ca-app-pub-3940256099942544/9257395921"
    const val bannerTestAdUnitId = "ca-app-pub-3940256099942544/6300978111"
    const val nativeTestAdUnitId = "ca-app-pub-3940256099942544/2247696110"
    const val rewardedTestAdUnitId = "ca-app-pub-3940256099942544/5224354917"

    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Suppresses the resume app-open ad for the next return to foreground. Set by an ad click or
     * by preventShowAppOpenAd, and cleared on each ON_START that finds a current activity.
     */
    private var isPreventShowAppOpenAd = false
    private var adConfig: AdConfig? = null
    private val mediations = mutableListOf<MLAdMediation>()

    /**
     * All four helpers stay null until MobileAds.initialize calls back, so any loadAd or showAd
     * before then does nothing or reports Failed.
     */
    private var popupAdHelperFirstAppOpenAd: PopupAdHelper? = null
    private var popupAdHelperAppOpenAd: PopupAdHelper? = null
    private var popupAdHelperInterstitialAd: PopupAdHelper? = null
    private var popupAdHelperRewardedAd: PopupAdHelper? = null

    /**
     * Compose state for the resume app-open ad only: Opened when showAppOpenAds starts, then each
     * status the helper reports, or Closed if no helper exists.
     */
    private val adBackgroundState: MutableState<AdDisplayStatus> = mutableStateOf(AdDisplayStatus.Closed)

    /**
     * One listener instance is shared by the banner manager, the native manager and all four popup
     * loaders, so every ad type reports through these overrides.
     */
    private val admobAdListener = object : AdmobAdListener() {
        override fun onPaidEvent(
            adType: AdType,
            adSource: AdSource,
            adUnitId: String,
            adValue: AdValue
        ) {
            super.onPaidEvent(adType, adSource, adUnitId, adValue)
            trackingAdListener?.let {
                // Converts micros to whole currency units, for example valueMicros 2500000 gives
                // 2.5.
                it.onAdRevenue(
                    adType, AdSource.Admob, adUnitId,
                    adValue.valueMicros * 1.0 / 1000000,
                    adValue.currencyCode
                )
            }
            // A second revenue event is sent keyed by the ad type's revenue event name, carrying
            // the reported adSource.
            trackingAdListener?.trackingEventAd(adType.eventAdRevenue, adType, adSource, adUnitId)
        }

        override fun onAdLoaded(
            adType: AdType,
            adSource: AdSource,
            adUnitId: String
        ) {
            super.onAdLoaded(adType, adSource, adUnitId)
            trackingAdListener?.trackingEventAd(adType.eventAdRequest, adType, adSource, adUnitId)
        }

        override fun onAdClicked(
            adType: AdType,
            adSource: AdSource,
            adUnitId: String
        ) {
            super.onAdClicked(adType, adSource, adUnitId)
            // A click sets the prevent flag, so the ON_START that follows the return to the app
            // skips the resume app-open ad.
            isPreventShowAppOpenAd = true
            trackingAdListener?.trackingEventAd(adType.eventAdClick, adType, adSource, adUnitId)
        }

        override fun onAdOpened(
            adType: AdType,
            adSource: AdSource,
            adUnitId: String
        ) {
            super.onAdOpened(adType, adSource, adUnitId)
            trackingAdListener?.trackingEventAd(adType.eventAdImpression, adType, adSource, adUnitId)
        }
    }

    /**
     * Assigned in init; while null, events only reach the base listener.
     */
    private var trackingAdListener: TrackingAdListener? = null

    /**
     * Each preload flag requires its params object; a true preloadBanner or preloadNative with
     * null params throws at the !! below. Popup preloads are skipped silently while the helpers
     * are still null.
     */
    override fun preloadAds(loadAdRequest: LoadAdRequest) {
        if (loadAdRequest.preloadBanner) {
            loadAdRequest.bannerParams!!.let {
                BannerAdManager.preloadBannerAds(
                    context = it.context,
                    adUnitIds = it.adUnitIds,
                    backgroundColor = it.backgroundColor,
                    hasOrientation = it.hasOrientation)
            }
        }

        if (loadAdRequest.preloadNative) {
            loadAdRequest.nativeParams!!.let {
                NativeAdManager.preloadNative(
                    context = it.context,
                    adUnitIds = it.adUnitIds,
                )
            }
        }

        if (loadAdRequest.preloadAppOpen) {
            popupAdHelperFirstAppOpenAd?.loadAd()
        }
        if (loadAdRequest.preloadAppResume) {
            popupAdHelperAppOpenAd?.loadAd()
        }
        if (loadAdRequest.preloadInterstitial) {
            popupAdHelperInterstitialAd?.loadAd()
        }
        if (loadAdRequest.preloadReward) {
            popupAdHelperRewardedAd?.loadAd()
        }
    }

    /**
     * Same as the overload below but passes the timeout to showAd. Failed is reported at once when
     * there is no live activity or the helper does not exist yet.
     */
    override suspend fun forceShowFirstAppOpenAd(timeout: Long, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val adActivity = currentActivity?.get()
        if (adActivity == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else {
            val adHelper = popupAdHelperFirstAppOpenAd
            if (adHelper == null) {
                onCompleted?.invoke(AdDisplayStatus.Failed)
            } else {
                adHelper.showAd(
                    timeout = timeout,
                    activity = adActivity,
                    onCompleted = onCompleted
                )
            }
        }
    }

    override suspend fun forceShowFirstAppOpenAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val adActivity = currentActivity?.get()
        if (adActivity == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else {
            val adHelper = popupAdHelperFirstAppOpenAd
            if (adHelper == null) {
                onCompleted?.invoke(AdDisplayStatus.Failed)
            } else {
                adHelper.showAd(
                    activity = adActivity,
                    onCompleted = onCompleted
                )
            }
        }
    }

    /**
     * Starts a load before showing. Unlike showInterstitialAd, it does not reload after the ad
     * closes or fails.
     */
    override suspend fun forceShowInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        popupAdHelperInterstitialAd?.loadAd()

        val adActivity = currentActivity?.get()
        if (adActivity == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else {
            val adHelper = popupAdHelperInterstitialAd
            if (adHelper == null) {
                onCompleted?.invoke(AdDisplayStatus.Failed)
            } else {
                adHelper.showAd(
                    activity = adActivity,
                    onCompleted = {
                        onCompleted?.invoke(it)
                    }
                )
            }
        }
    }

    /**
     * Starts a load before showing. The loader's onReward is overwritten on each call, so only the
     * latest onRewarded callback receives the reward.
     */
    override suspend fun forceShowRewardedAd(
        onCompleted: (AdDisplayStatus) -> Unit,
        onRewarded: (AdRewardedItem) -> Unit
    ) {
        popupAdHelperRewardedAd?.loadAd()

        val adActivity = currentActivity?.get()
        if (adActivity == null) {
            onCompleted(AdDisplayStatus.Failed)
        } else {
            (popupAdHelperRewardedAd?.adLoader as RewardedAdLoader?)?.onReward = {
                onRewarded(it)
            }
            // onReward is set before the null check on the helper; when the helper is null the
            // cast yields null and nothing is assigned.
            val adHelper = popupAdHelperRewardedAd
            if (adHelper == null) {
                onCompleted(AdDisplayStatus.Failed)
            } else {
                adHelper.showAd(
                    activity = adActivity,
                    onCompleted = {
                        onCompleted(it)
                    }
                )
            }
        }
    }

    /**
     * Takes effect on the next ON_START, which then resets the flag.
     */
    override fun preventShowAppOpenAd() {
        isPreventShowAppOpenAd = true
    }

    /**
     * Reloads after Closed or Failed, so a fresh interstitial is loading for the next call.
     */
    override suspend fun showInterstitialAd(onCompleted: ((AdDisplayStatus) -> Unit)?) {
        val adActivity = currentActivity?.get()
        if (adActivity == null) {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        } else {
            val adHelper = popupAdHelperInterstitialAd
            if (adHelper == null) {
                onCompleted?.invoke(AdDisplayStatus.Failed)
            } else {
                adHelper.showAd(
                    activity = adActivity,
                    onCompleted = {
                        onCompleted?.invoke(it)
                        if (it == AdDisplayStatus.Closed || it == AdDisplayStatus.Failed) {
                            popupAdHelperInterstitialAd?.loadAd()
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns without calling onCompleted when the helper or the activity is missing. showAd runs
     * in a coroutine on the process lifecycle scope, so this function returns before the ad
     * finishes.
     */
    override suspend fun showRewardedAd(
        onCompleted: (AdDisplayStatus) -> Unit,
        onRewarded: (AdRewardedItem) -> Unit
    ) {
        // Non-null cast: throws if the rewarded helper's loader is not a RewardedAdLoader.
        popupAdHelperRewardedAd?.let { adHelper ->
            (adHelper.adLoader as RewardedAdLoader).onReward = {
                onRewarded(it)
            }
            val adActivity = currentActivity?.get()
            if (adActivity != null) {
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    popupAdHelperRewardedAd?.showAd(
                        activity = adActivity,
                        onCompleted = {
                            onCompleted(it)
                            if (it == AdDisplayStatus.Closed || it == AdDisplayStatus.Failed) {
                                popupAdHelperRewardedAd?.loadAd()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Opens the SDK ad inspector and logs its error message, which may print null. Does nothing
     * without a live activity.
     */
    override fun showTestMode() {
        val adActivity = currentActivity?.get()
        if (adActivity != null) {
            MobileAds.openAdInspector(adActivity.baseContext) {
                Log.i("MLAdKit", "showTestMode() ${it?.message}")
            }
        }
    }

    /**
     * The same MutableState instance is returned on each call, so observers see every update made
     * in showAppOpenAds.
     */
    fun getAdBackgroundState(): MutableState<AdDisplayStatus> {
        return adBackgroundState
    }

    /**
     * onCompleted(true) comes later, from the SDK callback after the helpers are built. Mediations
     * are initialized synchronously and may run before that callback. Only exceptions thrown
     * synchronously in this block lead to onCompleted(false).
     */
    override fun init(
        context: Context,
        adConfig: AdConfig,
        trackingAdListener: TrackingAdListener?,
        mediations: List<MLAdMediation>,
        isDebug: Boolean,
        onCompleted: (Boolean) -> Unit
    ) {
        try {
            this.adConfig = adConfig
            this.trackingAdListener = trackingAdListener
            // The refresh rate from the config is passed to the banner manager along with the
            // shared listener.
            BannerAdManager.init(admobAdListener, adConfig.refreshRateSec)
            NativeAdManager.init(admobAdListener)
            MobileAds.initialize(context) { initializationStatus ->
                Log.i("MLAdKit", "init() adapterStatusMap:${initializationStatus.adapterStatusMap}")
                // Adds the configured test device ids to the existing request configuration,
                // keeping its other settings.
                MobileAds.setRequestConfiguration(
                    MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(adConfig.testDeviceIds).build()
                )

                // First app-open and resume app-open use separate helpers and loaders, so their
                // loaded ads and show states are tracked apart.
                popupAdHelperFirstAppOpenAd = PopupAdHelper(adConfig.firstAppOpenAdUnitIds, OpenAdLoader(context = context, listener = admobAdListener))
                popupAdHelperAppOpenAd = PopupAdHelper(adConfig.appOpenAdUnitIds, OpenAdLoader(context = context, listener = admobAdListener))
                popupAdHelperInterstitialAd = PopupAdHelper(adConfig.interstitialAdUnitIds, InterstitialAdLoader(context = context, listener = admobAdListener))
                popupAdHelperRewardedAd = PopupAdHelper(adConfig.rewardedAdUnitIds, RewardedAdLoader(context = context, listener = admobAdListener))
                onCompleted(true)
            }

            // The list is replaced rather than appended, so calling init again does not register a
            // mediation twice.
            this.mediations.clear()
            this.mediations.addAll(mediations)
            for (mediation in this.mediations) {
                mediation.init(context)
            }
        } catch (error: Throwable) {
            // Both the error and onCompleted(false) are reported on the calling thread.
            Log.e("MLAdKit", "init() ${error.message}", error)
            onCompleted(false)
        }
    }

    /**
     * Called only after registerBackgroundAppOpenAd has added this object as a process lifecycle
     * observer.
     */
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Every event is forwarded to the mediations before any other check, even when no activity
        // is set.
        for (mediation in mediations) {
            mediation.onStateChanged(source, event)
        }
        // Only start and stop matter here; nothing happens for them until updateActivity has
        // supplied a live activity.
        if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
            val adActivity = currentActivity?.get()
            if (adActivity != null) {
                // Assumes the app-open loader's state is an AppOpenAdState; the result is null
                // when the helper does not exist yet.
                val appOpenAdState = popupAdHelperAppOpenAd?.adLoader?.adState as AppOpenAdState?
                Log.i("MLAdKit", "onStateChanged $event")
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // Returning from background: show the app-open ad unless another ad is on screen
                        if (appOpenAdState != null && appOpenAdState.isAppFromBackground && !isPreventShowAppOpenAd) {
                            // Cleared before showing, so a second ON_START without an ON_STOP in
                            // between does not show again.
                            appOpenAdState.isAppFromBackground = false
                            // A resume ad is skipped while any full-screen ad is showing, but
                            // isAppFromBackground is still cleared.
                            if (isAdBackgroundReady()) {
                                // The show runs 200 ms later on the main thread, using the
                                // activity captured now.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    showAppOpenAds(adActivity)
                                }, 200)
                            }
                        }
                        // Reset on every ON_START, so a prevent request covers only one return to
                        // the foreground.
                        isPreventShowAppOpenAd = false
                    }

                    Lifecycle.Event.ON_STOP -> {
                        // Marks the app as backgrounded so the next ON_START may show the resume
                        // ad.
                        appOpenAdState?.isAppFromBackground = true
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Leaves out the first app-open ad, which has its own preloadFirstAppOpenAd.
     */
    override fun preloadAds() {
        popupAdHelperInterstitialAd?.loadAd()
        popupAdHelperAppOpenAd?.loadAd()
        popupAdHelperRewardedAd?.loadAd()
    }

    override fun preloadFirstAppOpenAd() {
        popupAdHelperFirstAppOpenAd?.loadAd()
    }

    /**
     * Registering starts both the resume app-open handling and the forwarding of lifecycle events
     * to mediations; unregistering stops both.
     */
    override fun registerBackgroundAppOpenAd() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun unregisterBackgroundAppOpenAd() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * Held weakly so this shared object does not keep a finished activity in memory. Each
     * mediation also receives the new activity.
     */
    override fun updateActivity(activity: Activity) {
        this.currentActivity = WeakReference(activity)
        for (mediation in mediations) {
            mediation.updateActivity(activity)
        }
    }

    // True when none of the full-screen ads is currently showing
    private fun isAdBackgroundReady() =
        popupAdHelperAppOpenAd?.adLoader?.adState?.isShowing != true
                && popupAdHelperFirstAppOpenAd?.adLoader?.adState?.isShowing != true
                && popupAdHelperInterstitialAd?.adLoader?.adState?.isShowing != true
                && popupAdHelperRewardedAd?.adLoader?.adState?.isShowing != true

    /**
     * Runs on the process lifecycle scope because showAd is called from a coroutine.
     */
    private fun showAppOpenAds(activity: Activity) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Set before showAd, so the UI sees Opened while the ad is being shown.
            adBackgroundState.value = AdDisplayStatus.Opened
            popupAdHelperAppOpenAd?.let {
                it.showAd(
                    activity = activity,
                    onCompleted = { status ->
                        adBackgroundState.value = status
                        if (status == AdDisplayStatus.Closed || status == AdDisplayStatus.Failed) {
                            popupAdHelperAppOpenAd?.loadAd()
                        }
                    }
                )
            } ?: kotlin.run {
                // With no resume helper, the state goes back to Closed right away.
                adBackgroundState.value = AdDisplayStatus.Closed
            }
        }
    }
}
