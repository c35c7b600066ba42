// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (play-services-ads is not served).
// Loading always succeeds on the main looper; show fires shown/impression, then dismissed.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.postMain
import com.google.android.gms.ads.showFullScreen

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null

    /**
     * The activity is ignored and nothing is drawn, while the real SDK shows the ad full screen
     * over it.
     */
    fun show(activity: Activity) = showFullScreen(fullScreenContentCallback, onPaidEventListener)

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            postMain { callback.onAdLoaded(AppOpenAd(adUnitId)) }
        }
    }
}
