/*
 * Keeps a process-wide pool of AdMob banner views and forwards their events to one listener.
 * Banners are matched by ad unit, background colour and orientation flag. init stores the listener
 * and the refresh period. preloadBannerAds fills the idle pool, getBannerAd moves a match into the
 * active list or builds a fresh one, and disposeAd moves it back. Each load or non-network failure
 * schedules a main-thread refresh that reloads the view only while it is in the active list.
 */
package co.garrebex.mladkit.manager

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.DisplayMetrics

import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object BannerAdManager{
    /**
     * Idle banners, already loading or loaded, waiting to be handed out by getBannerAd.
     */
    private val bannerAds = arrayListOf<BannerAd>()
    /**
     * Banners currently handed out; only these are reloaded when a refresh fires.
     */
    private val activeBannerAds = arrayListOf<BannerAd>()
    /**
     * Refresh period in seconds; null, zero or a negative value turns periodic reloads off.
     */
    private var refreshRateSec: Int? = null
    private var admobAdListener: AdmobAdListener? = null
    private val isInitialized = AtomicBoolean(false)

    /**
     * Returns the flag object itself rather than its value, so callers see later changes and can
     * also set it.
     */
    fun isInitialized(): AtomicBoolean{
        return isInitialized
    }

    /**
     * Run this before building banners: until then the listener is null, so events are dropped,
     * and the refresh period is null, so no refresh is scheduled.
     */
    fun init(listener: AdmobAdListener, refreshRateSec: Int?){
        isInitialized.set(true)
        this.refreshRateSec = refreshRateSec
        admobAdListener = listener
    }

    /**
     * Builds the listener for one view. adView and backgroundColor are captured so a failure can
     * clear the colour and a later load can restore it.
     */
    private fun bannerListener(adId: String, adView: AdView, backgroundColor: Int): AdListener{
        return object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                admobAdListener?.onAdClicked(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                admobAdListener?.onAdClosed(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.e("", "BannerAd to load fail $adError" )
                // Only network errors retry, after 5 s on the main thread; other errors wait for
                // the next scheduled refresh, if any.
                if (adError.code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        { adView.loadAd(AdRequest.Builder().build()) },
                        TimeUnit.SECONDS.toMillis(5)
                    )
                } else {
                    scheduleNextBannerRefreshIfNeed(adView)
                }
                // The view is transparent while empty, so the chosen colour shows only behind a
                // loaded ad.
                adView.setBackgroundColor(Color.TRANSPARENT)
                admobAdListener?.onAdFailedToLoad(
                    AdType.BannerAd, AdSource.Admob, adId, adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                admobAdListener?.onAdImpression(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.setBackgroundColor(backgroundColor)
                admobAdListener?.onAdLoaded(AdType.BannerAd, AdSource.Admob, adId)
                // Every successful load, including refresh reloads, schedules the next one, so
                // refreshes form an ongoing chain for each view.
                scheduleNextBannerRefreshIfNeed(adView)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                admobAdListener?.onAdOpened(AdType.BannerAd, AdSource.Admob, adId)
            }
        }
    }

    //PreLoad Banner ad
    fun preloadBannerAds(context: Context,
                         adUnitIds: List<String>,
                         backgroundColor: Int, hasOrientation: Boolean = false){
        // Each id starts loading at once in buildBanner; an id listed twice gives two pooled
        // views.
        adUnitIds.forEach {
            val bannerAd = buildBanner(it, context, backgroundColor, hasOrientation)
            bannerAds.add(bannerAd)
        }
    }

    /**
     * The listener is set before loadAd so no early event is missed. Callers therefore get a
     * banner that is already requesting an ad.
     */
    private fun buildBanner(id: String, context: Context, backgroundColor: Int, hasOrientation: Boolean): BannerAd{
        val adView = AdView(context)
        adView.setAdSize(getAdaptiveBannerSize(context, hasOrientation))
        adView.adUnitId = id
        adView.adListener = bannerListener(id, adView, backgroundColor)
        adView.setOnPaidEventListener {
            admobAdListener?.onPaidEvent(AdType.BannerAd, AdSource.Admob, id, it)
        }
        adView.loadAd(AdRequest.Builder().build())
        return BannerAd(adView, id, backgroundColor, hasOrientation)
    }

    /**
     * Returns the width in dp. Without hasOrientation it takes the shorter side, so the size stays
     * that of portrait: 2400x1080 px at density 2.625 gives 1080 / 2.625 = 411 dp, even in
     * landscape.
     */
    private fun screenWidth(context: Context, hasOrientation: Boolean): Int{
        val outMetrics: DisplayMetrics = context.resources.displayMetrics
        return if (!hasOrientation) {
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                (outMetrics.heightPixels / outMetrics.density).toInt()
            }
            else {
                (outMetrics.widthPixels / outMetrics.density).toInt()
            }
        }
        else {
            (outMetrics.widthPixels / outMetrics.density).toInt()
        }
    }

    /**
     * Does nothing when refresh is off, so a load or failure then ends the chain.
     */
    private fun scheduleNextBannerRefreshIfNeed(adView: AdView) {
        if (refreshRateSec == null || refreshRateSec!! <= 0) return
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Reload only while the banner is in use; otherwise check again later
                if (activeBannerAds.map { it.adView }.contains(adView)) {
                    adView.loadAd(AdRequest.Builder().build())
                } else {
                    // An idle banner is not reloaded but keeps polling once per period until it is
                    // active again.
                    scheduleNextBannerRefreshIfNeed(adView)
                }
            },
            TimeUnit.SECONDS.toMillis(refreshRateSec!!.toLong())
        )
    }

    /**
     * Anchored adaptive size for the current orientation, computed from the dp width above.
     */
    fun getAdaptiveBannerSize(context: Context, hasOrientation: Boolean = false): AdSize {
        return AdSize
            .getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context,
                screenWidth(context, hasOrientation)
            )
    }

    fun getBannerAd(
        context: Context,
        adId: String,
        backgroundColor: Int,
        hasOrientation: Boolean = false
    ): BannerAd {
        // All three fields must match, so a banner preloaded with another colour or orientation is
        // not reused.
        var bannerAd = bannerAds.find {
            it.adUnitId == adId &&
                    it.backgroundColor == backgroundColor &&
                    it.hasOrientation == hasOrientation
        }
        if (bannerAd == null) {
            // With no idle match a new view is built and starts loading, so it may still be empty
            // when returned.
            bannerAd = buildBanner(adId, context, backgroundColor, hasOrientation)
            activeBannerAds.add(bannerAd)
        } else {
            // Removing it from the pool keeps one view from being handed to two callers at once.
            bannerAds.remove(bannerAd)
            activeBannerAds.add(bannerAd)
        }
        return bannerAd
    }

    /**
     * The view is kept, not destroyed, so a later getBannerAd with the same settings gets it back
     * already loaded.
     */
    fun disposeAd(bannerAd: BannerAd) {
        activeBannerAds.remove(bannerAd)
        bannerAds.add(bannerAd)
    }
}
