// Stand-in for com.google.android.gms.ads.nativead.NativeAd and NativeAdOptions (play-services-ads
// is not served). A native ad here carries plain placeholder text and no images.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.OnPaidEventListener

class NativeAd internal constructor(val adUnitId: String) {
    class Image(val uri: Uri?, val drawable: Drawable?, val scale: Double)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    /**
     * Fixed texts here; in the Google Mobile Ads SDK, headline, body and call to action come from
     * the served ad.
     */
    val headline: String? = "Test ad"
    val body: String? = "This is a stand-in native ad."
    val icon: Image? = null
    val starRating: Double? = null
    val advertiser: String? = null
    val callToAction: String? = "Open"
    val price: String? = null
    val store: String? = null
    val images: List<Image> = emptyList()
    private var paidListener: OnPaidEventListener? = null
    var isDestroyed = false
        private set

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun destroy() {
        isDestroyed = true
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
