/*
 * Loads an AdMob rewarded ad and shows it, reporting each lifecycle event both to a per-call
 * callback and to the inherited adListener. load() passes the loaded RewardedAd to the caller's
 * listener without keeping it, while showAd() reads the ad from state.ad, so the ad must be stored
 * there before showing. state.showing tracks visibility, and dismissal or a failed show clears
 * state.ad so one ad is shown at most once.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.content.Context

import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit.model.RewardedAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import co.garrebex.mladkit_core.model.AdRewardedItem
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * An ad loader for loading rewarded ads.
 *
 * This class extends the base loader, [IAdLoader], and provides rewarded ad-specific
 * loading functionality.
 */
class RewardedAdLoader(
    private val context: Context,
    private val state: RewardedAdState = RewardedAdState(),
    listener: AdmobAdListener
) : IAdLoader(state, listener) {

    /**
     * Read only when a reward is earned, so a handler assigned any time before then is used; the
     * default ignores rewards.
     */
    var onReward: (AdRewardedItem) -> Unit = {}

    override fun load(adId: String, listener: IntOnAdLoadListener) {
        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(context, adId, adRequest, object : RewardedAdLoadCallback() {
            // The caller's listener hears of the failure first, then adListener, which may be
            // null.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                listener.onAdFailToLoad(adError)
                adListener?.onAdFailedToLoad(AdType.RewardAd, AdSource.Admob,adId, adError)
            }

            // The ad is not stored in state here; the caller receives it through listener.
            override fun onAdLoaded(p0: RewardedAd) {
                super.onAdLoaded(p0)
                listener.onAdLoadSuccess(p0)
                adListener?.onAdLoaded(AdType.RewardAd, AdSource.Admob, adId)
            }
        })
    }

    override fun showAd(activity: Activity, onCompleted: ((AdDisplayStatus) -> Unit)?) {
        // With no stored ad, the caller gets Failed at once and no callbacks are attached.
        val interstitialAd = state.ad ?: run {
            onCompleted?.invoke(AdDisplayStatus.Failed)
            return
        }

        // Captured once so every callback reports the same unit id.
        val adId = interstitialAd.adUnitId

        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Clearing the ad makes a later showAd report Failed until a new ad is stored.
                state.ad = null
                state.showing = false
                onCompleted?.invoke(AdDisplayStatus.Closed)
                adListener?.onAdClosed(AdType.RewardAd, AdSource.Admob, adId)
            }

            // Only onCompleted hears of this failure; adListener gets no event.
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)
                state.ad = null
                state.showing = false
                onCompleted?.invoke(AdDisplayStatus.Failed)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                state.showing = true
                // onCompleted can fire more than once per show, e.g. Opened and later Closed.
                onCompleted?.invoke(AdDisplayStatus.Opened)
                adListener?.onAdOpened(AdType.RewardAd, AdSource.Admob, adId)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                adListener?.onAdClicked(AdType.RewardAd, AdSource.Admob, adId)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                adListener?.onAdImpression(AdType.RewardAd, AdSource.Admob, adId)
            }
        }
        interstitialAd.setOnPaidEventListener {
            adListener?.onPaidEvent(AdType.RewardAd, AdSource.Admob, adId, it)
        }
        interstitialAd.show(activity) { dispatchReward(it) }
    }


    /**
     * Copies the SDK reward's type and amount into the library's own model before calling
     * onReward.
     */
    private fun dispatchReward(reward: RewardItem) {
        onReward(AdRewardedItem(reward.type, reward.amount))
    }

}
