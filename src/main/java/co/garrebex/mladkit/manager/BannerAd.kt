/*
 * Immutable record pairing a banner view with the settings it was built for.
 */
package co.garrebex.mladkit.manager

import com.google.android.gms.ads.AdView

data class BannerAd(
    val adView: AdView,
    val adUnitId: String,
    val backgroundColor: Int,
    val hasOrientation: Boolean
)
