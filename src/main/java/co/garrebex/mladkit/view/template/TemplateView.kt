package co.garrebex.mladkit.view.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a native ad through a template layout. Setting [template] inflates that layout (its root
 * or a descendant should be a NativeAdView); setting [nativeAd] binds the ad to that NativeAdView;
 * [styles] applies the template style.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var template: Int = 0
        set(value) {
            field = value
            removeAllViews()
            if (value != 0) {
                LayoutInflater.from(context).inflate(value, this, true)
            }
            // A template set after the ad or the style still shows them.
            nativeAd?.let { bind(it) }
            styles?.let { applyStyles(it) }
        }

    var nativeAd: NativeAd? = null
        set(value) {
            field = value
            value?.let { bind(it) }
        }

    var styles: NativeTemplateStyle? = null
        set(value) {
            field = value
            value?.let { applyStyles(it) }
        }

    private fun bind(ad: NativeAd) {
        findNativeAdView(this)?.nativeAd = ad
    }

    private fun applyStyles(style: NativeTemplateStyle) {
        style.mainBackgroundColor?.let { background ->
            (findNativeAdView(this) ?: this).background = background
        }
    }

    private fun findNativeAdView(view: View): NativeAdView? {
        if (view is NativeAdView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findNativeAdView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
