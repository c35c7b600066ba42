/*
 * Loads and shows AdMob app-open ads for the helper layer. load only requests an ad and passes the
 * result to the caller's IntOnAdLoadListener. It never stores the ad, so the caller must put it
 * into the shared AppOpenAdState before showAd can find it. showAd reads that state, attaches show
 * and paid-event callbacks, and clears the ad once it is dismissed or fails to show, so a spent ad
 * is not offered again.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context
import android.util.Log
import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * state defaults to a fresh AppOpenAdState. The same instance goes to IAdLoader, so the helper
 * fills the very state this loader later shows from.
 */
internal class OpenAdLoader(
    private val context: Context,
    private val state: AppOpenAdState = AppOpenAdState(),
    listener: AdmobAdListener?
) : IAdLoader(state, listener) {
    /**
     * Each outcome is reported twice: first to the per-call listener that drives the waterfall,
     * then to the optional app-wide adListener, tagged with the ad unit id used for this request.
     */
    override fun load(adId: String, listener: IntOnAdLoadListener) {
        AppOpenAd.load(
            context,
            adId,
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    listener.onAdFailToLoad(p0)
                    adListener?.onAdFailedToLoad(AdType.AppOpenAd, AdSource.Admob, adId, p0)
                }

                override fun onAdLoaded(p0: AppOpenAd) {
                    super.onAdLoaded(p0)
                    listener.onAdLoadSuccess(p0)
                    adListener?.onAdLoaded(AdType.AppOpenAd, AdSource.Admob, adId)
                }

            })
    }

    override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        // Show only when an ad has been loaded, otherwise report failure
        state.ad?.let { ad ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {

                // Clearing state.ad makes the helper's availability check fail afterwards, so its
                // next loadAd call fetches a new ad instead of returning early.
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Set the reference to null so isAdAvailable() returns false
                    state.ad = null
                    state.isShowing = false
                    onCompleted?.invoke(AdDisplayStatus.Closed)
                    adListener?.onAdClosed(AdType.AppOpenAd, AdSource.Admob, ad.adUnitId)
                }

                // Resets state the same way as a dismissal but reports Failed, and tells only the
                // caller's callback, not adListener.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // Set the reference to null so isAdAvailable() returns false
                    state.ad = null
                    state.isShowing = false
                    onCompleted?.invoke(AdDisplayStatus.Failed)
                    Log.e("", "onAdFailedToShowFullScreenContent() $adError")
                }

                // isShowing stays true until a dismissal or show failure resets it.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    state.isShowing = true
                    onCompleted?.invoke(AdDisplayStatus.Opened)
                    adListener?.onAdOpened(AdType.AppOpenAd, AdSource.Admob, ad.adUnitId)
                }
            }
            // Forwards each paid event's AdValue along with the shown ad's own unit id.
            ad.onPaidEventListener = OnPaidEventListener {
                adListener?.onPaidEvent(
                    AdType.AppOpenAd,
                    AdSource.Admob,
                    ad.adUnitId,
                    it
                )
            }
            ad.show(activity)
        } ?: run {
            onCompleted?.invoke(AdDisplayStatus.Failed)
        }
    }
}
