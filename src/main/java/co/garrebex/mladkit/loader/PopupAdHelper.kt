/*
 * Wraps an IAdLoader so one full-screen ad is loaded through a waterfall of ad unit ids and shown
 * from a coroutine. loadAd marks the loader's shared ad state as loading, creates a
 * CompletableDeferred, and on success stores the ad into whichever state type matches it. The
 * showAd variants await that deferred, optionally with a timeout. They then either hand off to the
 * loader's showAd or report Failed and start a fresh load. The ad state is the only record of
 * whether an ad is ready.
 */
package co.garrebex.mladkit.loader

import android.app.Activity
import android.util.Log
import co.garrebex.mladkit.base.IAdHelper
import co.garrebex.mladkit.base.IAdLoader
import co.garrebex.mladkit.base.IntOnAdLoadListener
import co.garrebex.mladkit.model.AppOpenAdState
import co.garrebex.mladkit.model.InterstitialAdState
import co.garrebex.mladkit.model.RewardedAdState
import co.garrebex.mladkit_core.model.AdDisplayStatus
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class PopupAdHelper(
    adIDs: List<String>, loader: IAdLoader
) : IAdHelper(adIDs, loader) {
    /**
     * Null until the first loadAd that passes its guard, so showAd before any load skips waiting.
     * Once completed it is kept, and later awaits return at once until the next load replaces it.
     */
    private var completer: CompletableDeferred<Boolean>? = null
    override fun loadAd() {
        // Blocks overlapping loads and reloads while an ad is cached. Both callbacks clear
        // isLoading, so the guard lifts after each attempt.
        if (adLoader.adState.isLoading || isAdAvailable()) {
            return
        }
        completer = CompletableDeferred()
        adLoader.adState.isLoading = true
        loadAdByWaterfall(object : IntOnAdLoadListener {
            override fun onAdFailToLoad(adError: LoadAdError) {
                Log.e("", "onAdFailToLoad $adError")
                adLoader.adState.isLoading = false
                completer?.complete(false)
            }

            override fun onAdLoadSuccess(ad: Any) {
                Log.i("", "onAdLoadSuccess $adLoader")
                adLoader.adState.isLoading = false
                // Stores the ad only when the state and ad types agree. An InterstitialAd arriving
                // for an AppOpenAdState is dropped, yet the completer still completes true and
                // isAdAvailable stays false.
                if (adLoader.adState is AppOpenAdState && ad is AppOpenAd) {
                    (adLoader.adState as AppOpenAdState).ad = ad
                } else if (adLoader.adState is InterstitialAdState && ad is InterstitialAd) {
                    (adLoader.adState as InterstitialAdState).ad = ad
                } else if (adLoader.adState is RewardedAdState && ad is RewardedAd) {
                    (adLoader.adState as RewardedAdState).ad = ad
                }
                completer?.complete(true)
            }
        })
    }

    suspend fun showAd(
        activity: Activity,
        onCompleted: ((AdDisplayStatus) -> Unit)? = null
    ): Boolean {
        // The awaited result is ignored; readiness is rechecked from the state.
        completer?.await()
        if (!isAdAvailable()) {
            // The failure path starts a new load so a later call can succeed.
            loadAd()
            onCompleted?.invoke(AdDisplayStatus.Failed)
            return false
        }
        adLoader.showAd(activity, onCompleted)
        return true
    }

    suspend fun showAd(
        timeout: Long,
        activity: Activity,
        onCompleted: ((AdDisplayStatus) -> Unit)? = null
    ): Boolean {
        // A positive timeout bounds the wait; on timeout the exception is logged and the code
        // continues. For example, with a 3000 ms timeout and the load still running, no ad is
        // available yet, loadAd returns early because isLoading is true, and Failed is reported.
        // Zero or a negative value waits without limit.
        if (timeout > 0) {
            try {
                withTimeout(timeout) {
                    completer?.await()
                }
            } catch (e: TimeoutCancellationException) {
                Log.e(this.javaClass.simpleName, "showAd() ${e.message}", e)
            }
        } else {
            completer?.await()
        }
        if (!isAdAvailable()) {
            loadAd()
            onCompleted?.invoke(AdDisplayStatus.Failed)
            return false
        }
        adLoader.showAd(activity, onCompleted)
        return true
    }


    /**
     * Matches the state's concrete type; any other state type counts as unavailable.
     */
    private fun isAdAvailable(): Boolean {
        return when (adLoader.adState) {
            is AppOpenAdState -> (adLoader.adState as AppOpenAdState).ad != null
            is InterstitialAdState -> (adLoader.adState as InterstitialAdState).ad != null
            is RewardedAdState -> (adLoader.adState as RewardedAdState).ad != null
            else -> false
        }
    }
}
