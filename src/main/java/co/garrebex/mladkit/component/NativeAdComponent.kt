/*
 * Shows a native ad inside Compose. It fetches the ad object for the unit id from NativeAdManager,
 * watches its readiness flow, and draws an empty Box until the ad is ready. Once it is ready, an
 * AndroidView factory builds a FrameLayout and fills it in one of two ways: it inflates the
 * caller's layout and binds tagged child views to NativeAdView asset slots, or it inflates a
 * TemplateView and passes it the template id, the ad and an optional style. Both helpers clear the
 * container before adding their view.
 */
package co.garrebex.mladkit.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.garrebex.mladkit.R
import co.garrebex.mladkit.manager.NativeAdManager
import co.garrebex.mladkit.view.template.NativeTemplateStyle
import co.garrebex.mladkit.view.template.TemplateView

import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@Composable
fun NativeAdComponent(
    adUnitId: String,
    builderConfig: NativeAdBuilderConfig,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val adObj = NativeAdManager.getNativeAd(context, adUnitId)

    // The flow is collected only while the lifecycle is at least STARTED, and each new emission
    // triggers a recomposition that re-runs this check.
    val isAdReady by adObj.isAdReadyFlow().collectAsStateWithLifecycle()

    println("QQQQ isAdReady: $isAdReady")

    if (!isAdReady) {
        // Empty placeholder until the ad is ready
        Box(modifier = modifier)
        return
    }

    // If the ad is ready but the ad object is null, nothing is emitted, not even the placeholder
    // Box, so the modifier is not applied.
    val nativeAd = adObj.ad ?: return


    // The factory runs once, when the view is first created, and there is no update block, so the
    // ad present at that moment is the one that stays bound.
    AndroidView(
        factory = {
            FrameLayout(context).apply {
                // Builder types other than these two leave the FrameLayout empty.
                when (builderConfig.builderType) {
                    BuilderType.LAYOUT -> layoutNativeAd(this, builderConfig.layoutId, nativeAd)
                    BuilderType.TEMPLATE -> applyTemplate(this, builderConfig.layoutId, nativeAd, builderConfig.templateStyle)
                    else -> {}
                }
            }
        },
        modifier = modifier,
    )
}

private fun applyTemplate(container: ViewGroup, layout: Int, nativeAd: NativeAd, builderTemplate: NativeTemplateStyle?) {
    val inflater = LayoutInflater.from(container.context)
    // The view is inflated with no parent, so the inflater ignores the XML root's layout params
    // and addView gives it default ones. The cast throws if the layout's root is not a
    // TemplateView.
    val tab = inflater.inflate(R.layout.layout_template_view, null, false) as TemplateView
    tab.template = layout
    tab.nativeAd = nativeAd
    // A null style leaves the template's styles property untouched.
    builderTemplate?.let { tab.styles = it }
    container.removeAllViews()
    container.addView(tab)
}

private fun layoutNativeAd(
    bannerContainer: ViewGroup,
    layout: Int,
    nativeAd: NativeAd,
) {
    val inflater = LayoutInflater.from(bannerContainer.context)
    // Passing the container supplies layout params without attaching the view. The root of the
    // layout must be a NativeAdView, or the cast throws.
    val nativeAdView = inflater.inflate(layout, bannerContainer, false) as NativeAdView
    // Each asset is found by its string tag, and the tag is then replaced by an integer, so the
    // same lookup no longer finds it. Any tag missing from the layout just leaves that asset slot
    // unset.
    nativeAdView.findViewWithTag<TextView>(NativeAdTag.TITLE.tag)?.let {
        it.tag = NativeAdTag.TITLE.value
        nativeAdView.headlineView = it
    }
    nativeAdView.findViewWithTag<TextView>(NativeAdTag.BODY.tag)?.let {
        it.tag = NativeAdTag.BODY.value
        nativeAdView.bodyView = it
    }
    nativeAdView.findViewWithTag<TextView>(NativeAdTag.ADVERTISER.tag)?.let {
        it.tag = NativeAdTag.ADVERTISER.value
        nativeAdView.advertiserView = it
    }
    nativeAdView.findViewWithTag<ImageView>(NativeAdTag.ICON.tag)?.let {
        it.tag = NativeAdTag.ICON.value
        nativeAdView.iconView = it
    }
    nativeAdView.findViewWithTag<MediaView>(NativeAdTag.MEDIA.tag)?.let {
        it.tag = NativeAdTag.MEDIA.value
        nativeAdView.mediaView = it
    }
    nativeAdView.findViewWithTag<View>(NativeAdTag.RATING.tag)?.let {
        it.tag = NativeAdTag.RATING.value
        nativeAdView.starRatingView = it
    }
    nativeAdView.findViewWithTag<AdChoicesView>(NativeAdTag.ADCHOICES.tag)?.let {
        it.tag = NativeAdTag.RATING.value
        nativeAdView.adChoicesView = it
    }
    nativeAdView.findViewWithTag<View>(NativeAdTag.IMAGE.tag)?.let {
        it.tag = NativeAdTag.RATING.value
        nativeAdView.imageView = it
    }
    nativeAdView.findViewWithTag<View>(NativeAdTag.PRICE.tag)?.let {
        it.tag = NativeAdTag.RATING.value
        nativeAdView.priceView = it
    }
    nativeAdView.findViewWithTag<View>(NativeAdTag.STORE.tag)?.let {
        it.tag = NativeAdTag.RATING.value
        nativeAdView.storeView = it
    }
    nativeAdView.findViewWithTag<Button>(NativeAdTag.CTA.tag)?.let {
        it.tag = NativeAdTag.CTA.value
        nativeAdView.callToActionView = it
    }

    // The ad is assigned only after every asset view has been registered, so the SDK can populate
    // and track those views.
    nativeAdView.nativeAd = nativeAd
    bannerContainer.removeAllViews()
    bannerContainer.addView(nativeAdView)
}
