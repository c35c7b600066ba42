/*
 * Shows an interstitial ad and forwards each reported display status to an optional callback.
 */
package ads.limit

import co.garrebex.mladkit.MLAdKit
import co.garrebex.mladkit_core.model.AdDisplayStatus

suspend fun InterstitialAdsCoroutine(
    onStatus: ((AdDisplayStatus) -> Unit)? = null
) {
    MLAdKit.showInterstitialAd { status ->
        onStatus?.invoke(status)
    }
}
