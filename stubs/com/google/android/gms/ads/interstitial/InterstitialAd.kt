// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (play-services-ads is not
// served). Loading always succeeds on the main looper; show fires shown/impression, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.postMain
import com.google.android.gms.ads.showFullScreen

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /**
     * Nothing appears on the activity; in the real SDK this draws the ad full screen until the
     * user closes it.
     */
    fun show(activity: Activity) = showFullScreen(fullScreenContentCallback, paidListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            postMain { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
