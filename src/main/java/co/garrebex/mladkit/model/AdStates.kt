package co.garrebex.mladkit.model

import co.garrebex.mladkit_core.model.AdState
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * State of the app-open loader: the loaded ad (null until loaded, cleared after one show) and
 * whether the app went to the background since the last app-open check.
 */
class AppOpenAdState(
    var ad: AppOpenAd? = null,
    var isAppFromBackground: Boolean = false,
) : AdState()

/** State of the interstitial loader; `showing` is the shared isShowing flag. */
class InterstitialAdState(var ad: InterstitialAd? = null) : AdState() {
    var showing: Boolean
        @JvmName("showingFlag") get() = isShowing
        @JvmName("showingFlag") set(value) { isShowing = value }
}

/** State of the rewarded loader; `showing` is the shared isShowing flag. */
class RewardedAdState(var ad: RewardedAd? = null) : AdState() {
    var showing: Boolean
        @JvmName("showingFlag") get() = isShowing
        @JvmName("showingFlag") set(value) { isShowing = value }
}
