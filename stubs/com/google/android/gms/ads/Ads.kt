// Stand-in for the Google Mobile Ads SDK core types (com.google.android.gms:play-services-ads, not
// served to this build). No network and no real ads: every load succeeds on the main looper, a
// full-screen ad "shows" by firing its shown/impression callbacks and is dismissed right after, a
// banner view reports loaded. Only what the app's ad kit calls is here.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

internal fun postMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads") {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: Int = 0)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

open class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

/**
 * Reports an impression's paid value to [listener]: -Dads.paid.value.micros (0 when unset), in the
 * currency -Dads.paid.currency (USD when unset).
 */
internal fun reportPaid(listener: OnPaidEventListener?) {
    val micros = System.getProperty("ads.paid.value.micros")?.toLongOrNull() ?: 0L
    listener?.onPaidEvent(AdValue(micros, System.getProperty("ads.paid.currency") ?: "USD"))
}

/** Fires the callbacks of one full-screen show: shown, impression and its paid value now, dismissed just after. */
internal fun showFullScreen(callback: FullScreenContentCallback?, paid: OnPaidEventListener?) {
    callback?.onAdShowedFullScreenContent()
    callback?.onAdImpression()
    reportPaid(paid)
    postMain { callback?.onAdDismissedFullScreenContent() }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked, 50 dp high (60 dp from 468 dp wide, 90 dp from 728 dp). */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, if (width >= 728) 90 else if (width >= 468) 60 else 50)
    }
}

/** A banner view: an empty box of the banner's size; loadAd reports loaded, then an impression. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private var paidListener: OnPaidEventListener? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun loadAd(request: AdRequest) {
        postMain {
            adListener?.onAdLoaded()
            adListener?.onAdImpression()
            reportPaid(paidListener)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val metrics: DisplayMetrics = resources.displayMetrics
        val w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.width.toFloat(), metrics).toInt()
        val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height.toFloat(), metrics).toInt()
        setMeasuredDimension(View.resolveSize(w, widthMeasureSpec), View.resolveSize(h, heightMeasureSpec))
    }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    fun toBuilder() = Builder().setTestDeviceIds(testDeviceIds)

    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(ids: List<String>?): Builder = apply { testDeviceIds = ids ?: emptyList() }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdapterStatus(val description: String, val latency: Int)

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

fun interface OnAdInspectorClosedListener {
    fun onAdInspectorClosed(error: AdError?)
}

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    /** Completes on the main looper with no mediation adapters. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        postMain { listener.onInitializationComplete(InitializationStatus(emptyMap())) }
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /** There is no inspector here: it closes at once without error. */
    @JvmStatic
    fun openAdInspector(context: Context, listener: OnAdInspectorClosedListener) {
        postMain { listener.onAdInspectorClosed(null) }
    }
}

/** A native ad's loader: each loadAd hands a new native ad to the listener. */
class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    fun loadAd(request: AdRequest) {
        postMain {
            nativeListener?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd(adUnitId))
            adListener?.onAdLoaded()
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener): Builder =
            apply { nativeListener = listener }

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions): Builder = this

        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}
