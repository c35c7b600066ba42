// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (play-services-ads is not served).
// Loading always succeeds on the main looper; show fires shown/impression (with its paid value),
// earns one reward, then is dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.postMain
import com.google.android.gms.ads.reportPaid

class RewardItem(val type: String, val amount: Int)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        val callback = fullScreenContentCallback
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        reportPaid(paidListener)
        listener.onUserEarnedReward(RewardItem("reward", 1))
        postMain { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            // Always hands over an ad on the main looper; the Google Mobile Ads SDK requests one
            // over the network and can call onAdFailedToLoad, which this stub never does.
            postMain { callback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
