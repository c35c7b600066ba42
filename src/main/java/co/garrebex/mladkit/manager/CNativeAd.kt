/*
 * Loads and holds one AdMob native ad for a single ad unit and exposes its readiness as a
 * StateFlow. The constructor builds an AdLoader, and loadAd sends each request through it. A
 * delivered ad replaces and destroys the previous one, sets readiness to true and is reported to
 * the listener. A network failure retries loadAd after 5 seconds on the main thread, while other
 * failures are only reported. destroy releases the current ad but keeps the loader, so loadAd can
 * be called again.
 */
package co.garrebex.mladkit.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CNativeAd (
    context: Context,
    val adUnitId: String,
    private val admobAdListener: AdmobAdListener?,
    private val nativeAdOptions: NativeAdOptions
) {

    private var adLoader: AdLoader? = null
    private var nativeAd: NativeAd? = null
    /**
     * Held weakly so this object does not keep a screen context alive; once the context is
     * collected, no loader can be built.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * True from a delivered ad until the next failure or destroy.
     */
    private val _isAdReady = MutableStateFlow(false)

    val ad: NativeAd?
        get() = nativeAd

    fun isAdReadyFlow(): StateFlow<Boolean> {
        return _isAdReady
    }

    /**
     * This block comes after the property declarations because createAdLoader reads contextRef,
     * which would otherwise still be null. It only builds the loader; no request is sent until
     * loadAd.
     */
    init {
        createAdLoader()
    }

    private fun createAdLoader() {
        // Leaves adLoader null; loadAd tries again and returns quietly if the context is still
        // gone.
        val context = contextRef.get() ?: return

        val loader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                nativeAd?.destroy()
                // The previous ad is destroyed just above before this reference is replaced, so
                // only the newest ad is held.
                nativeAd = ad
                _isAdReady.value = true
                ad.setOnPaidEventListener {
                    admobAdListener?.onPaidEvent(AdType.NativeAd, AdSource.Admob, adUnitId, it)
                }
                admobAdListener?.onAdLoaded(AdType.NativeAd, AdSource.Admob, adUnitId)
            }
            .withAdListener(adListener(adUnitId)  {
                // The retry goes through loadAd, so a missing loader is rebuilt first.
                loadAd()
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()
        adLoader = loader
    }

    private fun adListener(adId: String, onRetry: () -> Unit): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                admobAdListener?.onAdClicked(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Marks the ad not ready even when an older ad is still held in nativeAd.
                _isAdReady.value = false
                Log.e("CNativeAd", "NativeAd failed to load: $adError")
                
                if (adError.code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        onRetry()
                    }, TimeUnit.SECONDS.toMillis(5))
                }
                // The listener is told of every failure, whether or not a retry was scheduled.
                admobAdListener?.onAdFailedToLoad(AdType.NativeAd, AdSource.Admob, adId, adError)
            }

            override fun onAdImpression() {
                admobAdListener?.onAdImpression(AdType.NativeAd, AdSource.Admob, adId)
            }

            override fun onAdOpened() {
                admobAdListener?.onAdOpened(AdType.NativeAd, AdSource.Admob, adId)
            }
        }
    }

    fun loadAd() {
        // Covers the case where the context was already gone when the loader was first built.
        if (adLoader == null) {
            createAdLoader()
        }

        val loader = adLoader ?: return
        loader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Afterwards ad returns null and readiness stays false until loadAd delivers a new ad.
     */
    fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
        _isAdReady.value = false
    }
}
