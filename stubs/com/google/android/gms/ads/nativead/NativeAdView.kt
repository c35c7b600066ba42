// Stand-in for the Google Mobile Ads native ad views NativeAdView, MediaView and AdChoicesView
// (play-services-ads is not served). NativeAdView holds the asset views the app registers and, when
// given a native ad, writes the ad's texts into the registered headline, body, advertiser and
// call-to-action views.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var advertiserView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null
    var starRatingView: View? = null
    var adChoicesView: AdChoicesView? = null
    var imageView: View? = null
    var priceView: View? = null
    var storeView: View? = null
    var callToActionView: View? = null

    var nativeAd: NativeAd? = null
        set(value) {
            field = value
            if (value != null) {
                (headlineView as? TextView)?.text = value.headline
                (bodyView as? TextView)?.text = value.body
                (advertiserView as? TextView)?.text = value.advertiser
                (callToActionView as? TextView)?.text = value.callToAction
            }
        }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class AdChoicesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
