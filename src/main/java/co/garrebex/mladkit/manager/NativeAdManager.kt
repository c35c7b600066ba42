/*
 * Caches native ads in one shared list, loading each as it is built; lookups reuse the first ad
 * with a matching unit id or build and cache one. Call init first: each ad keeps the listener held
 * when it was built.
 */
package co.garrebex.mladkit.manager

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAdOptions
import co.garrebex.mladkit.model.AdmobAdListener

object NativeAdManager {

    private var admobAdListener: AdmobAdListener? = null

    private val nativeAds = mutableListOf<CNativeAd>()

    fun init(listener: AdmobAdListener) {
        admobAdListener = listener
    }

    fun preloadNative(context: Context, adUnitIds: List<String>, nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build()) {
        adUnitIds.forEach {
            // No duplicate check: repeating an id adds a second ad.
            nativeAds.add(buildNative(context, it, nativeAdOptions))
        }
    }

    fun getNativeAd(context: Context, adId: String, nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build()): CNativeAd {
        return nativeAds.find { it.adUnitId == adId } ?: buildNative(context, adId, nativeAdOptions).also {
            nativeAds.add(it)
        }
    }

    private fun buildNative(context: Context, id: String, nativeAdOptions: NativeAdOptions): CNativeAd {
        return CNativeAd(context, id, admobAdListener, nativeAdOptions).also {
            it.loadAd()
        }
    }
}
