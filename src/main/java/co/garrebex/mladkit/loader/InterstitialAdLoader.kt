/*
 * Loads and shows AdMob interstitial ads. load reports each result both to the listener given for
 * that call and to the shared adListener, but it does not store the ad. The caller must put the ad
 * in state.ad before calling showAd. showAd attaches full-screen and paid-event callbacks and then
 * shows the ad. Dismissal or a show failure clears state.ad and showing, so each stored ad is
 * shown at most once.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context

import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.InterstitialAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdLoader(
    private val context: Context,
    private val state: InterstitialAdState = InterstitialAdState(),
    listener: AdmobAdListener
) : IAdLoader(state, listener) {
    /**
     * The id passed to adListener is the unit id that was requested. On success the InterstitialAd
     * goes only to the per-call listener, and state is not changed here.
     */
    override fun load(adId: String, listener: IntOnAdLoadListener) {
        InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                listener.onAdFailToLoad(p0)

                // adListener comes from the base class and may be null. The per-call listener is
                // always told first.
                adListener?.onAdFailedToLoad(
                    AdType.InterstitialAd,
                    AdSource.Admob,
                    adId,
                    p0
                )
            }

            override fun onAdLoaded(p0: InterstitialAd) {
                super.onAdLoaded(p0)
                listener.onAdLoadSuccess(p0)

                adListener?.onAdLoaded(AdType.InterstitialAd, AdSource.Admob, adId)
            }
        })
    }

    override fun showAd(
        activity: Activity,
        onCompleted: ((AdDisplayStatus) -> Unit)?
    ) {
        state.ad?.let {
            // The unit id is read once here, so every callback below reports the id of the ad
            // actually being shown.
            val adId = it.adUnitId
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Once the ad is cleared, later calls to showAd report Failed until a new ad
                    // is stored.
                    state.ad = null
                    state.showing = false

                    onCompleted?.invoke(AdDisplayStatus.Closed)

                    adListener?.onAdClosed(AdType.InterstitialAd, AdSource.Admob, adId)
                }

                override fun onAdClicked() {
                    super.onAdClicked()

                    adListener?.onAdClicked(AdType.InterstitialAd, AdSource.Admob, adId)
                }

                // A show failure is reported only through onCompleted; adListener gets no call.
                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    super.onAdFailedToShowFullScreenContent(p0)

                    state.ad = null
                    state.showing = false

                    onCompleted?.invoke(AdDisplayStatus.Failed)
                }

                override fun onAdImpression() {
                    super.onAdImpression()

                    adListener?.onAdImpression(AdType.InterstitialAd, AdSource.Admob, adId)
                }

                // onCompleted can fire twice for one show: for example, Opened here and then
                // Closed when the ad is dismissed.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()

                    state.showing = true

                    onCompleted?.invoke(AdDisplayStatus.Opened)

                    adListener?.onAdOpened(AdType.InterstitialAd, AdSource.Admob, adId)
                }
            }
            // Revenue events pass the SDK's AdValue on with the same unit id.
            it.setOnPaidEventListener { adValue ->
                adListener?.onPaidEvent(
                    AdType.InterstitialAd,
                    AdSource.Admob,
                    adId,
                    adValue
                )
            }
            it.show(activity)
        } ?: run {
            // With no stored ad, the caller gets Failed immediately and adListener is not called.
            onCompleted?.invoke(AdDisplayStatus.Failed)
        }
    }
}
